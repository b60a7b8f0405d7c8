/*
 * Splits the Alipay SDK result string into its resultStatus, memo and result values by taking each
 * key={value} part in turn with one regular expression; any other key is skipped.
 */
package alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Alipay SDK's result string, "resultStatus={9000};memo={...};result={...}", split into its
 * parts. A part that is absent stays null. "9000" means paid, "8000" still being processed.
 */
public class PayResult {
    /**
     * A value ends at the first } followed by ;key={ or by the end of input, so a brace inside a
     * value is kept: in result={a}b} the value is a}b.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = PART.matcher(rawResult);
        while (m.find()) {
            // A key that appears twice keeps its last value.
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            } else if (m.group(1).equals("memo")) {
                memo = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
