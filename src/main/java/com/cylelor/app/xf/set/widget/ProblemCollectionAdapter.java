/*
 * RecyclerView adapter that inflates item_problem_collection rows into PcViewHolders and binds
 * each one to the item at its position in a list supplied through setItems.
 */
package com.cylelor.app.xf.set.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xf.R;
import com.cylelor.app.xf.set.activity.item.ProblemCollectionItem;

import java.util.List;

public class ProblemCollectionAdapter extends RecyclerView.Adapter<PcViewHolder> {

    public ProblemCollectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }
    private LayoutInflater inflater;
    private List<ProblemCollectionItem> items;
    @Override
    public PcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.item_problem_collection,parent,false);
        return new PcViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcViewHolder holder, int position) {
        holder.setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items!=null? items.size():0;
    }

    public List<ProblemCollectionItem> getItems()
    {
        return items;
    }
    public void setItems(List<ProblemCollectionItem> items)
    {
        // Keeps the caller's list reference and does not notify observers, so a notify call is
        // needed for the RecyclerView to redraw.
        this.items = items;
    }
}
