/*
 * Wraps one untyped delegate and exposes it through many unrelated roles: a Retrofit callback,
 * call adapter and body converter, a reader for the arguments of a Kotlin class-header annotation,
 * a function-descriptor copy builder, a neighbour source for depth-first search, and helpers for
 * distributor rows, locks and cancel ids. Each method casts delegate to the one type it needs, so
 * an instance is only usable for the methods that match the constructor that built it. Any other
 * call fails with ClassCastException, or with NullPointerException when delegate is null. The
 * companion functions read SQLite cursors and do not touch any instance.
 */
package okhttp3

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import androidx.compose.material3.`DatePickerKt$$ExternalSyntheticLambda5`
import androidx.compose.runtime.saveable.`RememberSaveableKt$$ExternalSyntheticLambda0`

import coil3.network.HttpException

import com.google.android.gms.tasks.OnSuccessListener

import io.element.android.libraries.pushproviders.firebase.DefaultRotateFirebaseSession
import io.element.android.libraries.tubodyvpn.DefaultTuBodyVpnController
import io.element.android.libraries.tubodyvpn.`DefaultTuBodyVpnController$disconnect$1`

import java.io.IOException
import java.lang.reflect.Type
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

import kotlin.KotlinNullPointerException
import kotlin.Pair
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.reflect.jvm.internal.CreateKCallableVisitor
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.`DescriptorVisibilities$1`
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor.CopyBuilder
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleAwareClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ReceiverParameterDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.ReadKotlinClassHeaderAnnotationVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.`ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1`
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type as ProtoBufType
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeTable
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS.Neighbors

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.`ProduceKt$awaitClose$4$1`
import kotlinx.coroutines.launch

import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`
import okhttp3.internal.connection.RealConnectionPool

import org.maplibre.nativeffi.internal.callback.ResourceRequestCancelRegistry
import org.unifiedpush.android.connector.internal.DBStore
import org.unifiedpush.android.connector.internal.`DBStore$DistributorStore$$ExternalSyntheticLambda3`
import org.unifiedpush.android.connector.internal.`DBStore$DistributorStore$$ExternalSyntheticLambda6`
import org.unifiedpush.android.connector.internal.data.Distributor

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.CompletableFutureCallAdapterFactory.CallCancelCompletableFuture
import retrofit2.Converter
import retrofit2.Invocation
import retrofit2.OkHttpCall

import timber.log.Timber

class ConnectionPoolDelegate : AnnotationArgumentVisitor, CopyBuilder<FunctionDescriptor>, OnSuccessListener<Any?>, Neighbors<Any?>,
    CallAdapter<Any, Any>, retrofit2.Callback<Any?>, Converter<Any?, Any> {
    /**
     * Only constructors assign this in the shown code, and methods only read it. Because it is a
     * public JVM field, outside code can replace it, and that changes which methods can succeed.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so only methods that never read it can be used: the copy-builder
     * setters, visitArray, visitAnnotation and the empty visit callbacks.
     */
    constructor()

    /**
     * Stores the table's type list. When bit 0 of bitField0_ is set, it stores a copy instead, in
     * which each type at index firstNullable or later is rebuilt as nullable. For example, with
     * four types and firstNullable 2, types 0 and 1 are kept and types 2 and 3 come out nullable.
     */
    constructor(types: TypeTable) {
        var delegate: Iterable<ProtoBufType> = types.type_
        // Bit 0 records that firstNullable was given. Without it, the table's list itself is
        // stored with no rebuilding.
        if ((types.bitField0_ and 1) == 1) {
            // Every type from firstNullable on is marked nullable.
            val firstNullable = types.firstNullable_
            val result = ArrayList<ProtoBufType>()
            var index = 0
            for (item in delegate) {
                var type = item
                if (index >= firstNullable) {
                    val builder = ProtoBufType.newBuilder(type)
                    // Bit 1 is set together with nullable_ so the rebuilt type records the field
                    // as present, not only its value.
                    builder.bitField0_ = builder.bitField0_ or 2
                    builder.nullable_ = true
                    // buildPartial skips the required-field check, so that check is done by hand
                    // on the next line. One incomplete type makes the whole constructor throw, and
                    // no list is stored.
                    type = builder.buildPartial()
                    if (!type.isInitialized()) {
                        throw HttpException()
                    }
                }
                result.add(type)
                // The counter advances for every item, including those before firstNullable, so it
                // always equals the item's position in the list.
                index++
            }
            delegate = result
        }
        this.delegate = delegate
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * The code decides which methods work afterwards. 15 is what lock and unlock need, and 16 is
     * what dispose needs. Any code other than 13, 15 and 16 gives a connection pool on the shared
     * TaskRunner.
     */
    constructor(field: Int) {
        when (field) {
            13 -> {
                this.delegate = ConcurrentHashMap<Any, Any>(16)
            }

            15 -> {
                this.delegate = ReentrantLock()
            }

            16 -> {
                this.delegate = AtomicLong(0L)
            }

            else -> {
                this.delegate = RealConnectionPool(TaskRunner.INSTANCE)
            }
        }
    }

    companion object {
        @JvmStatic
        fun distributor(cursor: Cursor): Distributor? {
            val columnIndex = cursor.getColumnIndex("distributor")
            val ackIndex = cursor.getColumnIndex("ack")
            val name = if (columnIndex >= 0) cursor.getString(columnIndex) else null
            if (name == null) {
                return null
            }
            val ack = ackIndex >= 0 && cursor.getInt(ackIndex) != 0
            return Distributor(name, ack)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getFallbackToChain(selection: String, selectionArgs: Array<String>?, database: SQLiteDatabase): Set<*> {
            val cursor = database.rawQuery(
                "WITH RECURSIVE rec(distributor) AS (SELECT distributor FROM distributors" +
                    String.format(" WHERE %s", selection) +
                    " UNION ALL SELECT t.distributor FROM distributors t JOIN rec ON t.fallback_from = rec.distributor)  SELECT rec.distributor, t.connectorToken FROM rec INNER JOIN tokens t ON rec.distributor = t.distributor",
                selectionArgs
            )
            // use closes the cursor when the block ends, including when reading or mapping throws.
            return cursor.use {
                val columnIndex = cursor.getColumnIndex("distributor")
                val tokenIndex = cursor.getColumnIndex("connectorToken")
                // If either column is absent from the result, no rows are read and an empty set is
                // returned.
                if (columnIndex >= 0 && tokenIndex >= 0) {
                    // toSet consumes the whole sequence inside use, before the cursor closes. Rows
                    // that map to equal elements, as UNION ALL can produce, collapse into one
                    // entry.
                    generateSequence(`DBStore$DistributorStore$$ExternalSyntheticLambda3`(cursor, 1))
                        .map(`DBStore$DistributorStore$$ExternalSyntheticLambda6`(columnIndex, tokenIndex, 0))
                        .toSet()
                } else {
                    emptySet<Any?>()
                }
            }
        }
    }

    /**
     * Runs its work as one transaction on the writable database. The transaction body receives ref
     * and can replace the empty default, so the caller gets an empty set unless the body stores a
     * result.
     */
    fun ack(xmppId: String): Set<*> {
        val writableDatabase = (this.delegate as DBStore).getWritableDatabase()
        val ref = ObjectRef<Set<*>>()
        ref.element = emptySet<Any?>()
        DBStore.runTransaction(
            writableDatabase,
            `ConnectPlan$$ExternalSyntheticLambda0`(
                xmppId,
                writableDatabase,
                ref,
                this,
                18
            )
        )
        return ref.element
    }

    /**
     * Returns the future right away, before any response. The enqueued callback holds the same
     * future and completes it when the asynchronous call finishes.
     */
    override fun adapt(call: OkHttpCall<Any?>): Any {
        val completableFuture = CallCancelCompletableFuture<Any?>(
            call
        )
        call.enqueue(
            CreateKCallableVisitor(
                21,
                completableFuture
            )
        )
        return completableFuture
    }

    /**
     * None of the setters record anything, so this simply hands back the stored delegate, which
     * must be an ErrorFunctionDescriptor.
     */
    override fun build(): FunctionDescriptor {
        return this.delegate as ErrorFunctionDescriptor
    }

    /**
     * The delegate converter runs first, and its exceptions propagate. A null result becomes
     * Optional.empty, so the caller always receives an Optional, never null.
     */
    override fun convert(o: Any?): Any {
        val body = o as ResponseBody?
        val value = (this.delegate as Converter<ResponseBody?, Any?>).convert(body)
        val result: Any = Optional.ofNullable(value)
        return result
    }

    fun dispose() {
        // getAndSet(0) makes the stored id single-use. A second call, or a concurrent one, sees 0
        // and removes nothing.
        val andSet = (this.delegate as AtomicLong).getAndSet(0L)
        if (andSet != 0L) {
            val states = ResourceRequestCancelRegistry.states as AtomicReference<Map<Long, Any?>>
            var map: Map<Long, Any?>
            // This is a copy-on-write removal. The id is dropped from a snapshot, and the new map
            // is swapped in with compareAndSet. If another thread changed the map in between, the
            // loop retries with a fresh snapshot.
            do {
                map = states.get()
                val minus = map - andSet
                if (minus === map) {
                    return
                }
            } while (!states.compareAndSet(map, minus))
        }
    }

    /**
     * Indexes the list stored by the TypeTable constructor, so positions follow the table's order,
     * with nullability already applied. An out-of-range index throws IndexOutOfBoundsException.
     */
    fun get(index: Int): ProtoBufType {
        val obj = (this.delegate as List<ProtoBufType>)[index]
        return obj
    }

    /**
     * Each supertype whose declared class is a ModuleAwareClassDescriptor is replaced by its Java
     * analogue from the delegate. Supertypes of another kind, or with no analogue, add nothing, so
     * the result can be shorter than the supertype list, or empty. A null current throws.
     */
    override fun getNeighbors(current: Any?): Iterable<Any> {
        val supertypes = (current as ModuleAwareClassDescriptor?)!!.getTypeConstructor().getSupertypes()
        val result = ArrayList<Any>()
        for (kType in supertypes) {
            val original = kType.getConstructor().getDeclarationDescriptor()?.getOriginal()
            val analogue = if (original is ModuleAwareClassDescriptor) (this.delegate as JvmBuiltInsCustomizer).getJavaAnalogue(
                original
            ) else null
            if (analogue != null) {
                result.add(analogue)
            }
        }
        return result
    }

    /**
     * Pair each call with unlock on the same thread. ReentrantLock counts nested holds, so two
     * lock calls need two unlock calls before other threads can enter.
     */
    fun lock() {
        (this.delegate as ReentrantLock).lock()
    }

    /**
     * Resumes the suspended caller with the call's error, which is then thrown at its suspension
     * point.
     */
    override fun onFailure(call: Call<Any?>?, t: Throwable) {
        (this.delegate as CancellableContinuationImpl<Any?>).resumeWith(Result.failure(t))
    }

    /**
     * There are three outcomes. A status outside 200..299 resumes with retrofit2.HttpException, so
     * 404 takes that branch. A successful status with a null body resumes with
     * KotlinNullPointerException naming the service method. Otherwise the body is the result.
     */
    override fun onResponse(call: Call<Any?>?, response: retrofit2.Response<Any?>) {
        val continuation = this.delegate as CancellableContinuationImpl<Any?>
        if (!response.rawResponse.isSuccessful) {
            val throwable: Throwable = retrofit2.HttpException(response)
            continuation.resumeWith(Result.failure(throwable))
        } else {
            val body = response.body
            if (body == null) {
                // Needs a non-null call whose request carries an Invocation tag. Without them this
                // throws here instead of resuming the continuation.
                val invocation = call!!.request().tag(Invocation::class)!!
                val service = invocation.service
                val method = invocation.method
                val throwable: Throwable = KotlinNullPointerException(
                    "Response from " + service.name + '.' + method.name + " was null but response body type was declared as non-null"
                )
                continuation.resumeWith(Result.failure(throwable))
            } else {
                continuation.resumeWith(Result.success(body))
            }
        }
    }

    /**
     * State 1 is treated as the system stopping the tunnel. It only starts a disconnect when the
     * controller still wants the tunnel up and is not in its own transition, so a stop the
     * controller caused itself is ignored. Zero throws NullPointerException, and other values do
     * nothing.
     */
    fun onStateChange(state: Int) {
        if (state == 0) {
            throw NullPointerException()
        }
        if (state == 1 && (this.delegate as DefaultTuBodyVpnController).wantUp && !(this.delegate as DefaultTuBodyVpnController).internalTransition) {
            Timber.w("TuBody VPN tunnel stopped by the system")
            val defaultTuBodyVpnController = this.delegate as DefaultTuBodyVpnController
            // The disconnect runs in a new coroutine on the controller's appScope, so this
            // callback returns without waiting for it.
            defaultTuBodyVpnController.appScope.launch(
                block = `DefaultTuBodyVpnController$disconnect$1`(
                    defaultTuBodyVpnController,
                    null,
                    1
                ) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Passes the success value straight to the delegate's invoke.
     */
    override fun onSuccess(result: Any?) {
        (this.delegate as `ProduceKt$awaitClose$4$1`).invoke(result)
    }

    /**
     * Like every setter of this builder, this drops its argument and returns the same instance.
     * Whatever is set, build still yields the delegate unchanged.
     */
    override fun putUserData(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Nested classes are resolved from the outside in. The top-level class is found in its package
     * fragment, then each inner class is found by simple name in the scope of its outer class. For
     * Outer.Inner, Outer is looked up in its package and Inner in Outer's inner-class scope. The
     * result is null when a step finds nothing, or finds something that is not a
     * ModuleAwareClassDescriptor.
     */
    fun resolveClass(classifier: ReflectJavaClass): ModuleAwareClassDescriptor? {
        val fqName = classifier.getFqName()
        val klass = classifier.klass
        val declaringClass = klass.getDeclaringClass()
        if (declaringClass != null) {
            val resolveClass = resolveClass(
                ReflectJavaClass(declaringClass)
            )
            val contributedClassifier = resolveClass?.getUnsubstitutedInnerClassesScope()
                ?.getContributedClassifier(
                    Name.identifier(klass.getSimpleName()),
                    19
                )
            if (contributedClassifier is ModuleAwareClassDescriptor) {
                return contributedClassifier
            }
        } else {
            // A class with no declaring class is top-level, so the parent of its qualified name is
            // its package.
            val firstOrNull = listOf(
                (this.delegate as LazyJavaPackageFragmentProvider).getPackageFragment(fqName.parent())
            ).firstOrNull() as LazyJavaPackageFragment?
            if (firstOrNull != null) {
                return firstOrNull.scope.javaScope.findClassifier(
                    Name.identifier(
                        klass.getSimpleName()
                    ), classifier
                )
            }
        }
        return null
    }

    /**
     * Valid only when delegate was built as a Type. Any other delegate throws ClassCastException.
     */
    override fun responseType(): Type {
        return this.delegate as Type
    }

    override fun setAdditionalAnnotations(p0: Annotations): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setCopyOverrides(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setDispatchReceiverParameter(p0: ReceiverParameterDescriptorImpl?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Runs in a single transaction whose body may set the flag and replace the set. The Boolean
     * returned is the negated flag, so it is true when the body left the flag false.
     */
    fun setFallback(account: String, xmppId: String): Pair<Boolean, Set<*>> {
        val writableDatabase = (this.delegate as DBStore).getWritableDatabase()
        val objectRef = ObjectRef<Set<*>>()
        objectRef.element = emptySet<Any?>()
        val ref = BooleanRef()
        DBStore.runTransaction(
            writableDatabase,
            `RememberSaveableKt$$ExternalSyntheticLambda0`(
                xmppId,
                this,
                writableDatabase,
                account,
                ref,
                objectRef,
                8
            )
        )
        return Pair(!ref.element, objectRef.element)
    }

    override fun setHiddenForResolutionEverywhereBesideSupercalls(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setHiddenToOvercomeSignatureClash(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Zero is rejected with NullPointerException. Any other value is accepted and ignored.
     */
    override fun setKind(p0: Int): CopyBuilder<FunctionDescriptor> {
        if (p0 == 0) {
            throw NullPointerException()
        }
        return this
    }

    /**
     * Same rule as setKind: zero throws, and any other value is ignored.
     */
    override fun setModality(p0: Int): CopyBuilder<FunctionDescriptor> {
        if (p0 == 0) {
            throw NullPointerException()
        }
        return this
    }

    override fun setName(name: Name?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setOwner(owner: DeclarationDescriptor): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setPreserveSourceElement(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Follows the same transaction pattern as setFallback. The result pairs the negated flag with
     * whatever set the body stored, or an empty set if it stored none.
     */
    fun setPrimary(account: String): Pair<Boolean, Set<*>> {
        val writableDatabase = (this.delegate as DBStore).getWritableDatabase()
        val objectRef = ObjectRef<Set<*>>()
        objectRef.element = emptySet<Any?>()
        val ref = BooleanRef()
        DBStore.runTransaction(
            writableDatabase,
            `DatePickerKt$$ExternalSyntheticLambda5`(
                account,
                ref,
                writableDatabase,
                objectRef,
                this,
                7
            )
        )
        return Pair(!ref.element, objectRef.element)
    }

    override fun setReturnType(returnType: KotlinType): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setSignatureChange(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setTypeParameters(): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setValueParameters(valueParameters: List<*>?): CopyBuilder<FunctionDescriptor> {
        return this
    }

    override fun setVisibility(p0: `DescriptorVisibilities$1`): CopyBuilder<FunctionDescriptor> {
        return this
    }

    /**
     * Suspends until the delegate finishes and returns its Result unchanged, so failures come back
     * as a value rather than being thrown.
     */
    suspend fun troubleshoot_IoAF18A(): Result<Unit> {
        return (this.delegate as DefaultRotateFirebaseSession).invoke_IoAF18A()
    }

    fun unlock() {
        (this.delegate as ReentrantLock).unlock()
    }

    /**
     * Fills the header visitor from single-value arguments named k, mv, xs and xi. Values of an
     * unexpected type, and names that are not listed, change nothing. A null name throws. A kind
     * id with no entry becomes Kind.UNKNOWN rather than null.
     */
    override fun visit(name: Name?, value: Any?) {
        val name2 = name!!.asString()
        when (name2) {
            "k" -> if (value is Int) {
                (this.delegate as ReadKotlinClassHeaderAnnotationVisitor).headerKind = (Kind.entryById.get(
                    value
                ) ?: Kind.UNKNOWN)
            }

            "mv" -> if (value is IntArray) {
                (this.delegate as ReadKotlinClassHeaderAnnotationVisitor).metadataVersionArray =
                    value
            }

            "xs" -> if (value is String) {
                // An empty xs is skipped, so extraString keeps any earlier value.
                if (value.isNotEmpty()) {
                    (this.delegate as ReadKotlinClassHeaderAnnotationVisitor).extraString = value
                }
            }

            "xi" -> if (value is Int) {
                (this.delegate as ReadKotlinClassHeaderAnnotationVisitor).extraInt = value
            }

            "pn" -> {}
        }
    }

    /**
     * Nested annotation arguments are not visited.
     */
    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationArgumentVisitor? {
        return null
    }

    /**
     * Only d1 and d2 get a visitor. The two differ only in the 0 or 1 passed with this. Any other
     * array argument gets null, so its elements are skipped.
     */
    override fun visitArray(name: Name): AnnotationArrayArgumentVisitor? {
        val name2 = name.asString()
        var annotationArrayArgumentVisitor: AnnotationArrayArgumentVisitor?
        if ("d1" == name2) {
            annotationArrayArgumentVisitor = `ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1`(this, 0)
        } else {
            annotationArrayArgumentVisitor = null
            if ("d2" == name2) {
                annotationArrayArgumentVisitor = `ReadKotlinClassHeaderAnnotationVisitor$KotlinMetadataArgumentVisitor$1`(this, 1)
            }
        }
        return annotationArrayArgumentVisitor
    }

    /**
     * Class literal, end and enum callbacks are accepted and deliberately do nothing.
     */
    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue?) {
    }

    override fun visitEnd() {
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, enumEntryName: Name?) {
    }
}
