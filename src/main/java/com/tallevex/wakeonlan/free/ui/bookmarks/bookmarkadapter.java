/*
 * Binds each bookmark in the list it was given to an inflated R.layout.bookmark row, showing its
 * name, address line and third field in three TextViews. The list is kept by reference rather than
 * copied, so changes the owner makes appear once it notifies the adapter, and getItemCount reads
 * the current size.
 */
package com.tallevex.wakeonlan.free.ui.bookmarks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevex.wakeonlan.free.R;

import java.util.List;

public class bookmarkadapter extends RecyclerView.Adapter<bookmarkadapter.BookmarkViewHolder>{

    private List<bookmark> mList;

    public bookmarkadapter(List<bookmark> p)
    {
        mList=p;
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark,viewGroup,false);
        BookmarkViewHolder vh = new BookmarkViewHolder(view);

        return vh;

    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, final int position) {

        bookmark p = mList.get(position);
        // The view with id macaddress shows the nickname, which is the mac only when no nickname
        // was set, and the view with id age shows the subnet field.
        holder.macaddress.setText(p.getNickname());
        holder.ipaddress.setText(p.getIpaddress());
        holder.viewAge.setText(p.getSubnet());

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Looks up the three TextViews once per inflated row, so binding only sets their text and
     * never searches the view tree again.
     */
    protected static class BookmarkViewHolder extends RecyclerView.ViewHolder
    {

        protected TextView macaddress;
        protected TextView ipaddress;
        protected TextView viewAge;


        public BookmarkViewHolder(View view)
        {
            super(view);



            macaddress = view.findViewById(R.id.macaddress);
            ipaddress = view.findViewById(R.id.ipaddress);
            viewAge = view.findViewById(R.id.age);



        }

    }

}
