/*
 * Lazy value whose initializer may run on several threads at once, but only one result is
 * published. The updater compare-and-sets value from the UNINITIALIZED_VALUE marker, so the first
 * finished computation wins. Later readers return the stored value without locking.
 */
package d;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SafePublicationLazyImpl<T> implements Lazy<T>, Serializable {
    // 通过字段名 "value" 原子地更新 value
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final AtomicReferenceFieldUpdater<SafePublicationLazyImpl<?>, Object> updater =
            (AtomicReferenceFieldUpdater) AtomicReferenceFieldUpdater.newUpdater(SafePublicationLazyImpl.class, Object.class, "value");
    public volatile Function0<? extends T> initializer;
    /** volatile 保证 value 读取和写入的可见性 */
    public volatile Object value;

    public SafePublicationLazyImpl(Function0<? extends T> initializer) {
        // A null initializer makes checkNotNullParameter throw; the throw null only satisfies the
        // compiler.
        if (initializer == null) {
            Intrinsics.checkNotNullParameter(null, "initializer");
            throw null;
        }
        this.initializer = initializer;
        value = UNINITIALIZED_VALUE.INSTANCE;
    }

    // 用于序列化的方法
    private final Object writeReplace() {
        // Serialization forces initialization and writes an already-initialized lazy instead, so
        // the initializer is never serialized.
        return new InitializedLazyImpl<>(getValue());
    }

    public boolean isInitialized() {
        return value != UNINITIALIZED_VALUE.INSTANCE; //判断是否有值
    }

    @Override
    public T getValue() {
        Object _v1 = value;
        if (_v1 != UNINITIALIZED_VALUE.INSTANCE) {
            //noinspection unchecked
            return (T) _v1; //如果不是未初始化状态，直接返回
        }

        Function0<? extends T> initializerValue = initializer;
        // if we see null in initializer here, it means that the value is already set by another thread
        if (initializerValue != null) {
            // Several threads may reach this point and each runs the initializer; only one CAS
            // succeeds.
            T newValue = initializerValue.invoke();
            if (updater.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                // The winner drops the initializer so it can be garbage-collected; other threads
                // then see null and read value directly.
                initializer = null;
                return newValue;
            }
        }
        //noinspection unchecked
        return (T) value;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
