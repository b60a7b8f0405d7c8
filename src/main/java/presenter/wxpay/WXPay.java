/*
 * Empty class with no members, so it does nothing and holds no state.
 */
package presenter.wxpay;

public class WXPay {
}
