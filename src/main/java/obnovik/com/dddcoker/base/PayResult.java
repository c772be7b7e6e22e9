package obnovik.com.dddcoker.base;

import java.util.Map;

/** The result map of Alipay's payV2: resultStatus "9000" means paid. */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
