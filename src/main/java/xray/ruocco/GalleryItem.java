/*
 * Shows one image per gallery page: onCreateView inflates the gallery_item layout and fills its
 * image view with the file named by the fragment's image_path argument.
 */
package xray.ruocco;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the gallery: the image at the argument image_path.
 */
public class GalleryItem extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.gallery_item, container, false);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		// The arguments must be set before the view is created, since getArguments() is read here.
		image.setImageBitmap(BitmapFactory.decodeFile(getArguments().getString("image_path")));
		return v;
	}
}
