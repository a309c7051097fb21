/*
 * Declares a class with no members, state or behaviour.
 */
package com.quatenix.pay.view.card.form.fields;

public class QuotaFieldView {
}
