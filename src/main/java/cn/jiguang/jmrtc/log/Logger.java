package cn.jiguang.jmrtc.log;

/**
 * Logger name used by the api package; it writes through {@link JLog}.
 */
public class Logger extends JLog {
}
