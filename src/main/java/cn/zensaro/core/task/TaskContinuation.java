package cn.zensaro.core.task;

/** Work to run once a Result is complete. */
public interface TaskContinuation<T, R> {
    R then(Result<T> task) throws Exception;
}
