// Stand-in for Mojang's DataFixerUpper DataResult: a value or an error message from encoding/decoding.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {

    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    boolean isSuccess();

    default boolean isError() { return !isSuccess(); }

    <R2> DataResult<R2> map(Function<? super R, ? extends R2> function);

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    DataResult<R> mapError(Function<String, String> function);

    <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E;

    default R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    default Optional<R> resultOrPartial(Consumer<String> onError) {
        error().ifPresent(e -> onError.accept(e.message()));
        return result();
    }

    default DataResult<R> ifSuccess(Consumer<? super R> action) {
        result().ifPresent(action);
        return this;
    }

    default DataResult<R> ifError(Consumer<? super Error<R>> action) {
        error().ifPresent(action);
        return this;
    }

    /**
     * No Lifecycle is tracked, unlike DFU's DataResult.
     */
    record Success<R>(R value) implements DataResult<R> {
        @Override public Optional<R> result() { return Optional.ofNullable(value); }
        @Override public Optional<Error<R>> error() { return Optional.empty(); }
        @Override public boolean isSuccess() { return true; }
        @Override public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) { return new Success<>(function.apply(value)); }
        @Override public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) { return function.apply(value); }
        @Override public DataResult<R> mapError(Function<String, String> function) { return this; }
        @Override public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) { return value; }
        @Override public String toString() { return "DataResult.Success[" + value + "]"; }
    }

    /**
     * Holds only a message; DFU's error can also carry a partial result, which map and flatMap
     * pass on and resultOrPartial returns, while here every error yields an empty result.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() { return messageSupplier.get(); }
        @Override public Optional<R> result() { return Optional.empty(); }
        @Override public Optional<Error<R>> error() { return Optional.of(this); }
        @Override public boolean isSuccess() { return false; }
        @Override public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) { return new Error<>(messageSupplier); }
        @Override public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) { return new Error<>(messageSupplier); }
        @Override public DataResult<R> mapError(Function<String, String> function) { return new Error<>(() -> function.apply(message())); }
        @Override public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E { throw exceptionSupplier.apply(message()); }
        @Override public String toString() { return "DataResult.Error['" + message() + "']"; }
    }
}
