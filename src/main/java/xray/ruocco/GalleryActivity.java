/*
 * Shows the JPEG files from the xrayprank folder on external storage one per page in a swipeable
 * pager, with buttons to step between pages and to share the image on screen. onCreate fills the
 * images list once. The adapter, goNext, goPrev and share then all index into that list by pager
 * position.
 */
package xray.ruocco;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class GalleryActivity extends FragmentActivity {
	
	private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
	private ArrayList<String> images;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        mPager = (ViewPager) findViewById(R.id.pager);
        
        // If the folder is missing or unreadable, listFiles returns null, the guard below skips
        // it, and the gallery opens with no pages.
        File fileDirectory = new File(Environment.getExternalStorageDirectory() + "/xrayprank/");
		File[] dirFiles = fileDirectory.listFiles();
		
		images = new ArrayList<String>();
		
		 if (dirFiles != null) {
	            if (dirFiles.length != 0) {
	            	
	                // Walks the array from its end, so the pages run in the reverse of the order
	                // listFiles returned.
	                for (int ii=dirFiles.length-1; ii>=0;ii--) {
	                    String fileOutput = dirFiles[ii].getAbsolutePath();
	                    // Only the last three characters are compared, and the match is
	                    // case-sensitive, so a name ending in ".JPG" is left out.
	                    String extension = fileOutput.substring(fileOutput.length() -3);
	                    if (extension.equals("jpg")) {
	                    	images.add(fileOutput);
	                    }
	                }
	            }
		 }

        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
	}
	 
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }	
		
		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment that receives its file path as the "image_path"
			// argument.
			String path = images.get(position);
			Bundle args = new Bundle();
			args.putString("image_path", path);
			GalleryItem g = new GalleryItem();
			g.setArguments(args);
			return g;
        }
		
		@Override
        public int getCount() {
            return images.size();
        }
	}
	
	public void goNext(View v){
		int index = mPager.getCurrentItem();
		// On the last page the call does nothing, so the pager never moves past the end.
		if (index != images.size() - 1){
			 mPager.setCurrentItem(index+1);
		}

	}
	
	public void goPrev(View v){
		int index = mPager.getCurrentItem();
		if (index != 0){
			 mPager.setCurrentItem(index-1);
		}

	}
	
	 public void share(View v){
	    // With an empty list, size()-1 is -1, which is less than the current item 0, so the method
	    // returns before images.get can throw.
	    if (images == null || images.size()-1 < mPager.getCurrentItem()) return;
		String image = images.get(mPager.getCurrentItem());
	    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri = Uri.fromFile(new File(image).getAbsoluteFile());
        shareIntent.putExtra(Intent.EXTRA_STREAM,  uri);
        startActivity(shareIntent);
	 }
}
