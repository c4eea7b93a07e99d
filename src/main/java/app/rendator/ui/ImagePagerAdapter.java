/*
 * Builds one pager page per CarouselItem. In single mode a page loads the photo URL built from the
 * item's photoReference. In twoWay mode a page holds a vertical infinite pager with its own
 * single-mode adapter over the same images list. A tap on any page opens DisplayFullImageActivity
 * with the photo URL in the "URL" extra. The constructor leaves images null, so it must be set
 * before the pager calls getCount.
 */
package app.rendator.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import model.CarouselItem;
import app.util.MiscUtils;

import com.example.compass.fragments.DisplayFullImageActivity;
import com.gigamole.infinitecycleviewpager.VerticalInfiniteCycleViewPager;
import com.mimevo.qiblafinder.prayertimes.rendator.R;

import java.util.List;
import java.util.Objects;

public final class ImagePagerAdapter extends PagerAdapter {

  public LayoutInflater inflater;
  public List<CarouselItem> images;
  public Context context;
  public boolean twoWay;

  public ImagePagerAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    // twoWay starts false; callers set the field to switch layouts before pages are built.
    twoWay = false;
  }

  @Override
  public Object instantiateItem(@NonNull ViewGroup view, final int position) {
    View imageLayout;
    if (twoWay) {
      imageLayout = inflater.inflate(R.layout.carousel_two_way_item, view, false);
      VerticalInfiniteCycleViewPager vicvp = imageLayout.findViewById(R.id.vicvp);
      // The nested adapter is built with twoWay false, so nesting stops one level deep.
      ImagePagerAdapter carouselPageAdapter = new ImagePagerAdapter(context);
      carouselPageAdapter.images = images;
      // The inner adapter shares the same images list, so changes to that list reach both pagers.
      vicvp.setAdapter(carouselPageAdapter);
      // The inner pager opens at the outer page's index; outer page 2 shows inner item 2.
      vicvp.setCurrentItem(position);
    } else {
      imageLayout = inflater.inflate(R.layout.carousel_single_item, view, false);
      CarouselItem carouselItem = images.get(position);
      ImageView imageView = imageLayout.findViewById(R.id.img_item);
      Objects.requireNonNull(carouselItem);
      // The image URL is the photo URL of this item.
      MiscUtils.loadImage(context, imageView, MiscUtils.buildPhotoUrl(carouselItem.photoReference));
    }
    // The listener keeps the page's position and reads images again at tap time, so it uses
    // whatever item the list holds there then.
    imageLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Objects.requireNonNull(images.get(position));
        String photoUrl = MiscUtils.buildPhotoUrl(images.get(position).photoReference);
        Intent intent = new Intent(context, DisplayFullImageActivity.class);
        intent.putExtra("URL", photoUrl);
        context.startActivity(intent);
      }
    });
    // PagerAdapter requires the page to be added to the container here; destroyItem removes it
    // again.
    view.addView(imageLayout);
    return imageLayout;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
    collection.removeView((View) view);
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // The page view itself is the key returned by instantiateItem, so matching is a direct
    // equality check.
    return view.equals(object);
  }

  @Override
  public int getCount() {
    return images.size();
  }

  // pages are always recreated when the data set changes
  @Override
  public int getItemPosition(@NonNull Object object) {
    return PagerAdapter.POSITION_NONE;
  }

}
