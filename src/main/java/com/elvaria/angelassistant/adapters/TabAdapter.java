/*
 * Contract for supplying the view shown at a given tab position.
 */
package com.elvaria.angelassistant.adapters;

import android.view.View;

/**
 * TabAdapter.
 */
public interface TabAdapter {

    public View getView(int position);

}
