/*
 * Gallery adapter over the image URLs of whichever item the detail fragment holds, checking news
 * first, then highlight, then training. Each getView call inflates a fresh gal_view and starts an
 * async BitmapLoadTask for the URL at that position. It then sets a bitmap read from ImageCache
 * for the same URL.
 */
package com.telrivia.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrivia.android.R;
import com.telrivia.android.util.BitmapLoadTask;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.ImageCache;

class NewDetailGalleryAdapter extends BaseAdapter {
    final NewDetailFragment fragment;

    NewDetailGalleryAdapter(NewDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // This uses the same order as getView: when news is non-null, highlight and training are
        // never consulted. Training must be non-null when the other two are null.
        return fragment.news != null ? fragment.news.getImages().length
                : fragment.highlight != null ? fragment.highlight.getImages().length
                        : fragment.training.getImages().length;
    }

    @Override
    public Object getItem(int position) {
        // Returns no item for every position; only getCount and getView carry data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is 0 for every position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] gallery;

        if (fragment.news != null) {
            gallery = fragment.news.getImages();
        } else if (fragment.highlight != null) {
            gallery = fragment.highlight.getImages();
        } else {
            gallery = fragment.training.getImages();
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.gal_view, null);

        ImageView img = (ImageView) view.findViewById(R.id.gal);

        // Five pixels of right padding separate neighbouring images.
        img.setPadding(0, 0, 5, 0);

        BitmapLoadTask task = new BitmapLoadTask(gallery[position], img,
                R.drawable.logo, fragment.getActivity(), true,
                R.id.gallery1);
        img.setImageDrawable(new AsyncDrawable(fragment.getActivity()
                .getResources(), task));
        task.execute();

        // This replaces the AsyncDrawable set just above with the bitmap that loadBitmap returns
        // for the same URL, passing the logo resource too.
        img.setImageBitmap(ImageCache.getInstance(
                fragment.getActivity()).loadBitmap(gallery[position],
                false, fragment.getActivity(), false,
                R.drawable.logo));

        return view;
    }
}
