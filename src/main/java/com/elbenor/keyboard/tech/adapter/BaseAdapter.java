/*
 * Declares what subclasses supply: binding a holder at a position, and the item count.
 */
package com.elbenor.keyboard.tech.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter {

    public abstract void bindViewHolder(final RecyclerView.ViewHolder holder, final int position);

    public abstract int getItemCount();
}
