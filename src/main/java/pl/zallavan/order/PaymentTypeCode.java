/*
 * Holds four payment type codes, 1 through 4, as int constants in an enum with no constants.
 * getAll returns a copy in order, so index i holds code i + 1.
 */
package pl.zallavan.order;

public enum PaymentTypeCode {
    ;

    public static final int PAYMENT_TYPE_1 = 1;
    public static final int PAYMENT_TYPE_2 = PAYMENT_TYPE_1 + 1;
    public static final int PAYMENT_TYPE_3 = PAYMENT_TYPE_2 + 1;
    public static final int PAYMENT_TYPE_4 = PAYMENT_TYPE_3 + 1;

    private static final int[] PAYMENT_TYPES = new int[]{PAYMENT_TYPE_1,
            PAYMENT_TYPE_2, PAYMENT_TYPE_3, PAYMENT_TYPE_4};

    public static int[] getAll() {
        return PAYMENT_TYPES.clone();
    }

}
