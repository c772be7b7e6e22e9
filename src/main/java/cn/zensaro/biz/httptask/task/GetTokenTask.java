package cn.zensaro.biz.httptask.task;

/** The upload token of the session (fetched once, dropped at logout). */
public class GetTokenTask extends AbstractTask {
    private static volatile String token;

    private static class TokenModel {
        String token;
    }

    public GetTokenTask(boolean sync) {
        super(null, sync);
    }

    @Override
    protected void doTask() throws Exception {
        token = GetTokenTask.<TokenModel>get("token", TokenModel.class).token;
    }

    /** The token, fetched now when there is none yet. */
    public static String token() {
        if (token == null) new GetTokenTask(true).execute();
        return token;
    }

    public static void resetFlag() {
        token = null;
    }
}
