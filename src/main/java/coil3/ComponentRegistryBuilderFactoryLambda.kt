package coil3

import coil3.decode.Decoder
import org.jsoup.nodes.NodeUtils

public class ComponentRegistryBuilderFactoryLambda(
  /* Captured values */ val factory: Decoder.Factory,
  val kind: Int,
) : Function0<Any?> {
  /**
   * Every kind value yields the same NodeUtils.listOf(factory) call.
   */
  override fun invoke(): Any? = when (kind) {
    0 -> NodeUtils.listOf(factory)
    else -> NodeUtils.listOf(factory)
  }
}
