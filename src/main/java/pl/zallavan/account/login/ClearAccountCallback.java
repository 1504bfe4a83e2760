/*
 * Empty implementation of the plus d interface that GooglePlusLogin.disconnect passes to the
 * shared client.
 */
package pl.zallavan.account.login;

final class ClearAccountCallback implements com.google.android.gms.plus.d {

}
