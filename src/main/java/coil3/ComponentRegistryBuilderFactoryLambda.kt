package coil3

import coil3.decode.Decoder

public class ComponentRegistryBuilderFactoryLambda(
  /* Captured values */ val factory: Decoder.Factory,
  val kind: Int,
) : Function0<Any?> {
  /**
   * Every kind value yields the same listOf(factory) call.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> listOf(factory)
    else -> listOf(factory)
  }
}
