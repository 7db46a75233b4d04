/*
 * Holds one value that may be null. empty() returns a single shared instance, so of(null) and
 * empty() both give null from get yet are distinct objects.
 */
package unnamed;

/**
 * 请求结果：有值或为空
 */
public class Result<T> {
    private static final Result<?> EMPTY = new Result<>(null);
    private final T value;

    private Result(T value) {
        this.value = value;
    }

    public static <T> Result<T> of(T value) {
        return new Result<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> empty() {
        return (Result<T>) EMPTY;
    }

    public T get() {
        return value;
    }
}
