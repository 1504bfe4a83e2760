/*
 * Holds the user account data and the points summary together as one serializable unit; both
 * fields stay null until assigned.
 */
package pl.zallavan.account;

import java.io.Serializable;

import pl.zallavan.account.model.PointsSummary;
import pl.zallavan.account.model.UserAccount;

final class AccountHolder implements Serializable {
    public UserAccount userData;
    public PointsSummary zallavanPoints;
    AccountHolder()
    {}
}
