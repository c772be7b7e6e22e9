package cn.zensaro.core.task;

/** A Result handed back by conversation updates. */
public class ResultTask<T> extends Result<T> {
    public static <T> ResultTask<T> completed(T v) {
        ResultTask<T> r = new ResultTask<T>();
        r.complete(v, null);
        return r;
    }
}
