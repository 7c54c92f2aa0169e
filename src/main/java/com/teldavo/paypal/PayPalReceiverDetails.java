/*
 * Declares an empty class with no fields or methods.
 */
package com.teldavo.paypal;

public class PayPalReceiverDetails
{
}
