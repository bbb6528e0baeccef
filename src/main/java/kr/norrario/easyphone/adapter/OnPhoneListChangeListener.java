/*
 * Callback RegPhoneAdapter invokes after moveItem reorders its entries.
 */
package kr.norrario.easyphone.adapter;

public interface OnPhoneListChangeListener {
    public void onListChanged();
}
