/*
 * Keeps a RecyclerView adapter's rows in one internal list and pairs each change with a matching
 * notify call. Subclasses supply the view holders and binding, and use createView to inflate a row
 * without attaching it to the parent.
 */
package com.cydalin.android.activities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
  private List<T> datas = new ArrayList<>();

  protected View createView(ViewGroup parent, @LayoutRes int resLayoutId) {
    return LayoutInflater.from(parent.getContext()).inflate(resLayoutId, parent, false);
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }

  public void swap(List<T> datas) {
    this.datas.clear();
    this.datas.addAll(datas);
    notifyDataSetChanged();
  }

  public void add(T data) {
    datas.add(data);
    // After the append the new item sits at size minus one; for example, a list that grows from 3
    // to 4 notifies index 3.
    notifyItemInserted(getItemCount() - 1);
  }

  public void addMore(List<T> datas) {
    this.datas.addAll(datas);
    notifyDataSetChanged();
  }

  public void clear() {
    datas.clear();
    notifyDataSetChanged();
  }

  /**
   * Returns the live internal list, so edits made through it skip the notify calls.
   */
  public List<T> getDatas() {
    return datas;
  }

  public boolean isEmpty() {
    return datas.size() <= 0;
  }

  public T getItem(int index) {
    if (index < 0 || index >= getItemCount()) {
      // Out-of-range indexes, including negative ones, return null instead of throwing.
      return null;
    }

    return datas.get(index);
  }
}
