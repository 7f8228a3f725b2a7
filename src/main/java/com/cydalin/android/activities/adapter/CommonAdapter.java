/*
 * Lays out a RecyclerView as an optional header at position 0, the data items, and an optional
 * loading footer at the last position. Two flags decide whether the header and footer rows exist,
 * and getItemCount adds one row for each flag that is set. getItemViewType and onCreateViewHolder
 * route each position to the header, footer or subclass item builders. Every mutator changes the
 * list or flags first and then sends the matching notification.
 */
package com.cydalin.android.activities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class CommonAdapter<VH extends RecyclerView.ViewHolder, I, H> extends RecyclerView.Adapter<VH> {
  /**
   * Item view types returned by viewType must avoid 0 and 1, because onCreateViewHolder sends
   * those values to the header and footer builders.
   */
  protected static final int TYPE_HEADER = 0;
  protected static final int TYPE_FOOTER = 1;
  private List<I> datas = new ArrayList<>();
  private boolean isHasHeader;
  private boolean isHasFooter;
  private H oHeader;

  /**-------------------------------------------------------------
   * Header view holder
   * -------------------------------------------------------------
   */
  abstract protected VH createHeaderViewHolder(ViewGroup parent);

  public void swapHeader(H oHeaderModel) {
    this.oHeader = oHeaderModel;
    isHasHeader = true;

    // The flag is set before notifying, so position 0 is already counted as the header row.
    notifyItemInserted(positionHeader());
  }

  public H getHeader() {
    return oHeader;
  }

  public void removeHeader() {
    this.oHeader = null;
    isHasHeader = false;

    notifyItemRemoved(positionHeader());
  }

  protected int positionHeader() {
    return 0;
  }

  protected boolean isHeaderPosition(int position) {
    return isHasHeader && position == positionHeader();
  }

  /**-------------------------------------------------------------
   * Footer view holder: loading
   * -------------------------------------------------------------
   */
  abstract protected VH createFooterViewHolder(ViewGroup parent);

  public void addLoading() {
    isHasFooter = true;

    notifyItemInserted(positionFooter());
  }

  public void removeLoading() {
    // The position is read before the flag is cleared, because positionFooter depends on
    // getItemCount, which drops by one once isHasFooter is false.
    int position = positionFooter();
    isHasFooter = false;

    notifyItemRemoved(position);
  }

  protected int positionFooter() {
    // With 5 items, a header and a footer there are 7 rows, so the footer is at position 6.
    return getItemCount() - 1;
  }

  protected boolean isFooterPosition(int position) {
    return isHasFooter && position == positionFooter();
  }

  /**-------------------------------------------------------------
   * Items view holder: data
   * -------------------------------------------------------------
   */
  abstract protected VH createItemViewHolder(ViewGroup parent, int viewType);
  abstract protected int viewType(int position);


  public void swapItems(List<I> datas) {
    this.datas.clear();
    this.datas.addAll(datas);
    notifyDataSetChanged();
  }

  public void addItems(I item) {
    datas.add(item);

    // The new item is the last data row. With 3 items, a header and a footer, adding one item
    // gives 6 rows, and the item is at position 6 - 2 = 4, just before the footer.
    notifyItemInserted(getItemCount() - (isHasFooter ? 2 : 1));
  }

  public void addMoreItems(List<I> items) {
    datas.addAll(items);
    notifyDataSetChanged();
  }

  /**
   * The index counts data items only, not adapter positions; with a header shown, adapter position
   * p maps to item p - 1.
   */
  public I getItem(int index) {
    return  datas.get(index);
  }

  public void clearItems() {
    datas.clear();
    notifyDataSetChanged();
  }

  public void clearAll() {
    oHeader = null;
    isHasHeader = false;
    isHasFooter = false;
    clearItems();
  }

  protected boolean isEmptyItem() {
    return datas.size() <= 0;
  }

  protected boolean isEmpty() {
    // True only when there are no items and neither a header nor a footer row.
    return isEmptyItem() && !isHasFooter && !isHasHeader;
  }

  @Override
  public int getItemViewType(int position) {
    if (isHeaderPosition(position)) {
      return TYPE_HEADER;
    } else if (isFooterPosition(position)) {
      return TYPE_FOOTER;
    }

    return viewType(position);
  }

  @NonNull
  @Override
  public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == TYPE_HEADER) {
      return createHeaderViewHolder(parent);
    } else if (viewType == TYPE_FOOTER) {
      return createFooterViewHolder(parent);
    }

    return createItemViewHolder(parent, viewType);
  }

  @Override
  public int getItemCount() {
    return datas.size() + (isHasHeader ? 1 : 0) + (isHasFooter ? 1 : 0);
  }

  protected View createView(ViewGroup parent, @LayoutRes int resLayoutId) {
    return LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
  }
}
