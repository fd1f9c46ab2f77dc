/*
 * Callback with one method per offered language; the method for the picked language is called.
 */
package com.lorsaria.smartbackuprestore.interfaces;

public interface OnLanguageSelected {
    public void onEnglishSelected();

    public void onSpanishSelected();

    public void onPortugueseSelected();

    public void onJapaneseSelected();

    public void onRussianSelected();
}
