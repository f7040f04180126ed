/*
 * Uses the phone adapter's row binding unchanged, but draws the favorite toggle as a Button with a
 * leading icon and a text label that flips between the favorite and unfavorite strings.
 */
package com.veltavo.apl.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.veltavo.apl.R;
import com.veltavo.apl.model.showlist.Objects;

import java.util.List;

public class ShowsViewListTabletAdapter extends ShowsViewListAdapter {
	
	public ShowsViewListTabletAdapter(Context c, List<Objects> modelList) {
		super(c, modelList);		
	}
	
	@Override
	protected void setFavoriteButton(View favButton, boolean isFavoriteActive) {
		// This cast requires the tablet row layout to use a Button as the favorite view, where the
		// parent class casts to ImageButton.
		Button fav = (Button) favButton;
		if (isFavoriteActive) {
			fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_favorite_active, 0, 0, 0);
			fav.setText(R.string.make_favorite_button_unfavorite);		
		} else {
			fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_favorite, 0, 0, 0);
			fav.setText(R.string.make_favorite_button);
		}
	}
	
}
