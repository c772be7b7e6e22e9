package cn.zensaro.bitmap.log;

/** Same log wrapper under the name this package's callers import. */
public class Logger extends cn.zensaro.common.log.Logger {
    private Logger() {
    }
}
