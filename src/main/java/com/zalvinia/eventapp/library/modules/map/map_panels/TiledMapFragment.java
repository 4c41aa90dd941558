/*
 * Shows a zoomable, tiled event map in a fragment and places points of interest, region shapes and
 * user markers on it. onCreate reads the Configuration from the arguments, loads the matching
 * AppMap row and opens the user-content Realm. onCreateView then builds the TileView with its
 * detail levels and lon/lat bounds, and frames either the requested POI or the map's default view.
 * It then adds every marker layer. Marker views live in a ScalingTranslationLayout whose scale
 * follows the tile view, and the Realm opened in onCreate is closed in onDestroy.
 */
package com.zalvinia.eventapp.library.modules.map.map_panels;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMap;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMapDao;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.dao_entities_gen.PoiDao;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.map.markers.RegionMarker;
import com.qozix.animation.Tween;
import com.qozix.animation.TweenListener;
import com.qozix.animation.easing.Linear;
import com.qozix.layouts.AnchorLayout;
import com.qozix.tileview.TileView;
import com.qozix.tileview.hotspots.HotSpot;
import com.qozix.tileview.hotspots.HotSpotEventListener;

import io.realm.Realm;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiledMapFragment extends  com.zalvinia.eventapp.library.modules.map.map_panels.EventMap {
	   /**
	    * Set only in onCreateView to the map's default centre; frameToPointWithAnimation starts
	    * its tween from these values.
	    */
	   private double mCurrentLat;
	   private double mCurrentLon;
	   /**
	    * Already multiplied by mDisplayDensity, like every zoom passed to the tile view.
	    */
	   private float mCurrentZoom;
	   private float mDisplayDensity;

	   /**
	    * Passed in the fragment arguments under SerializationKey; mapKey selects the AppMap row
	    * and showPoi, when non-null, names a Poi key to focus.
	    */
	   public static class Configuration implements Serializable {
	        public static final String SerializationKey = "TiledMapFragmentConfiguration";
	        public String mapKey;
	        public String pathToTiles;
	        public String pathToDownSamples;
	        public String showPoi;
	    }

	    private ScalingTranslationLayout mScalingLayout;
	    private TileView mTileView;
	    private Configuration mConfiguration;
	    private AppMap mMapData;
	    private Realm mRealm;
	    /**
	     * Replaced by a new list on each addRegionShapes call.
	     */
	    private List<RegionMarker> mRegionMarkers;


	    @Override
	    public void onCreate(Bundle savedBundleInstance){
	        super.onCreate(savedBundleInstance);
	        // The arguments must carry a Configuration, otherwise reading mapKey below throws.
	        mConfiguration = (Configuration)getArguments().getSerializable(Configuration.SerializationKey);
	        // Expects one AppMap row for the key; the event log call below dereferences the result
	        // without a null check.
	        mMapData = Globals.getDaoSession().getAppMapDao().queryBuilder()
                    .where(AppMapDao.Properties.Key.eq(mConfiguration.mapKey))
                    .unique();
            mRealm = Globals.getUserContentRealm();
            Utils.registerApplicationEvent("Map","MapOpen/"+mConfiguration.mapKey, mMapData.getTitle(), 0L);
	    }
	    
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	mTileView = new TileView(getActivity());
	        mScalingLayout = new ScalingTranslationLayout(getActivity());

            mTileView.setSize(mMapData.getWidth(),mMapData.getHeight());
    		mTileView.setTileSetPatternParser(new EventDetailLevelPatternParser());

	 		// Four detail levels at scales 0.125, 0.25, 0.5 and 1.0; the tile file names encode
	 		// the scale in thousandths (125 to 1000), and all levels share one downsample image.
	 		mTileView.addDetailLevel(0.125f, "map_data/" + mMapData.getId() + "_tiles/map_125_%col%_%row%.png", "map_data/downsamples/" + mMapData.getId() + ".png");
	 		mTileView.addDetailLevel(0.25f, "map_data/" + mMapData.getId() + "_tiles/map_250_%col%_%row%.png", "map_data/downsamples/" + mMapData.getId() + ".png");
	 		mTileView.addDetailLevel(0.5f, "map_data/" + mMapData.getId() + "_tiles/map_500_%col%_%row%.png", "map_data/downsamples/" + mMapData.getId() + ".png");
	 		mTileView.addDetailLevel(1.0f, "map_data/" + mMapData.getId() + "_tiles/map_1000_%col%_%row%.png", "map_data/downsamples/" + mMapData.getId() + ".png");

	 		mDisplayDensity = getResources().getDisplayMetrics().density;
	 		mTileView.setScaleToFit(true);
	        // Limits are the map's zoom values in density-independent terms; for example, min zoom
	        // 0.5 on a density-2.0 screen gives 1.0.
	        mTileView.setScaleLimits(mMapData.getMinZoom() * mDisplayDensity, mMapData.getMaxZoom() * mDisplayDensity);
	        mTileView.setTransitionsEnabled(true);

	        // Maps longitude to x and latitude to y, so every later position call passes (lon,
	        // lat).
	        mTileView.defineRelativeBounds(mMapData.getTopLeftLon(), mMapData.getTopLeftLat(), mMapData.getBottomRightLon(), mMapData.getBottomRightLat());
	        // Markers go into this child layout so they scroll with the tiles.
	        mTileView.addView(mScalingLayout);

	        mTileView.addTileViewEventListener(new TileView.TileViewEventListenerImplementation() {
				@Override
				public void onScaleChanged(double scale) {
					// Keeps marker positions in step with the tile scale.
					mScalingLayout.setScale(scale);
				}
	        });

	        mCurrentZoom =  mMapData.getDefaultZoom() * mDisplayDensity;
	        mCurrentLat = mMapData.getDefaultPosLat();
	        mCurrentLon = mMapData.getDefaultPosLon();

		 	// When the requested POI exists on this map, the view animates to it at the default
		 	// zoom; when it is not found, no framing call is made at all.
		 	if(mConfiguration.showPoi != null) {
		 		mFocusedPoi = Globals.getDaoSession().getPoiDao().queryBuilder()
		 				.where(PoiDao.Properties.Key.eq(mConfiguration.showPoi), PoiDao.Properties.MapId.eq(mMapData.getId()))
                        .unique();
		 		if (mFocusedPoi != null) {
		 			frameToPointWithAnimation(mFocusedPoi.getLon(), mFocusedPoi.getLat(), mMapData.getDefaultZoom() * mDisplayDensity);
		 		}
		 	} else {
		 		frameTo(mCurrentLon, mCurrentLat, mCurrentZoom);
		 	}

	        // Point markers are all non-shape POIs of this map, sorted by name descending.
	        addPoiMarkers(Globals.getDaoSession().getPoiDao().queryBuilder()
	        		.where(PoiDao.Properties.Type.notEq("shape"), PoiDao.Properties.MapId.eq(mMapData.getId()))
                    .orderDesc(PoiDao.Properties.Name)
		 			.list());
	        // Runs after mFocusedPoi is set so the focused region gets its distinct fill colour.
	        addRegionShapes(Globals.getDaoSession().getPoiDao().queryBuilder()
	        		.where(PoiDao.Properties.Type.eq("shape"), PoiDao.Properties.MapId.eq(mMapData.getId()))
		 			.list());
	        // Every stored UserPoi is passed, with no filter by map.
	        addUserPoiMarkers(mRealm.where(UserPoi.class).findAll());
	        
	        
	        
	        mTileView.setOnDragListener(new EventMapDragListener(this));
	        
	    	return mTileView;
	    }

	    @Override
	    public void onPause(){
	    	super.onPause();
	    	mTileView.pause();
	    }
	    
	    @Override
	    public void onDestroy(){
	    	super.onDestroy();
            // Pairs with the Realm obtained in onCreate.
            mRealm.close();
	    	
	    }
	    
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	mTileView.resume();
	    }

	    @Override
	    public void addMarker(View marker, Double x, Double y, float offsetX, float offsetY){
	        // adds a view at map coordinates into the tile view
	        Point p = mTileView.getPositionManager().translate(x, y);
	        mScalingLayout.addMarker(marker, p.x, p.y, offsetX, offsetY);
	    }

	    @Override
	    public void removeMarker(View v){
	    	mScalingLayout.removeMarker(v);
	    }

	    
	    @Override
	    public PointF getCenterOfScreenPoint(){
	    	return getCoordinateForScreenPoint(mTileView.getWidth()/2d, mTileView.getHeight()/2);
	    }

        @Override
        public PointF getCoordinateForScreenPoint(double screenx, double screeny) {
            // Converts screen pixels to lat/lon by linear interpolation over the scaled map size.
            // Example: top lat 50, bottom lat 49, height 1000, scale 1, scrollY 200, screeny 300
            // gives x = -500, so lat = 50 - (-500)(-1)/1000 = 49.5. The returned PointF holds
            // latitude in x and longitude in y.
            double x = -mTileView.getScrollY() - screeny;
            double y = -mTileView.getScrollX() - screenx;
            x = mMapData.getTopLeftLat() - x * (mMapData.getBottomRightLat() - mMapData.getTopLeftLat()) / ( mMapData.getHeight().intValue() * mTileView.getScale());
            y = mMapData.getTopLeftLon() - y * (mMapData.getBottomRightLon() - mMapData.getTopLeftLon()) / ( mMapData.getWidth().intValue() * mTileView.getScale());
            return new PointF((float)x,(float)y);
        }

	    public void addRegionShapes(List<Poi> regions) {
	    	mRegionMarkers = new ArrayList<>();

	    	Paint border = new Paint();
	    	border.setStyle(Paint.Style.STROKE);
	    	border.setStrokeWidth(1);
	    	border.setColor(Color.BLACK);
	    	
	    	TextPaint textpaint = new TextPaint();
	    	textpaint.setColor(Color.BLACK);
	    	textpaint.setTextAlign(Paint.Align.CENTER);
	    	textpaint.setTextSize(8 * mDisplayDensity);

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), Globals.getAppConstants().FONT_MEDIUM);
	    	
	    	textpaint.setTypeface(typeface);

	    	// Exhibitor ids the user marked as favourites; a region is highlighted when it lists
	    	// any of them.
	    	final List<Long> fav_ids = Globals.getPreferences().getLongValuesForKey("ExhibitorFavorites");

	    	for(Poi region : regions) {
	    		// Regions whose shape is empty or contains the "n. def." marker get no marker.
	    		if(!region.getShape().contains("n. def.") && region.getShape().length() > 0) {
	    			boolean highlight = false;
	    			try {
				        // The exhibitor ids are read as a JSON array of longs; if parsing fails,
				        // the stack trace is printed and the region stays unhighlighted.
				        long[] exhibitorIds = Globals.getJSONMapper().readValue(region.getExhibitorsIds(), long[].class);

	    				for(long exhID : exhibitorIds){
	    					if(fav_ids.contains(exhID)){
	    						highlight = true;
	    						break;
	    					}
	    				}
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}

	    			Paint paint = new Paint();
	    			paint.setStyle(Paint.Style.FILL);

                    // The focused region gets its own background colour; all others share the
                    // default one.
                    if(mFocusedPoi == null || !(mFocusedPoi.getId().equals(region.getId())) ) {
                        paint.setColor(getResources().getColor(R.color.map_region_marker_background_color));
                    } else {
                        paint.setColor(getResources().getColor(R.color.map_region_focused_marker_background_color));
                    }
	    			
	    			RegionMarker regionMarker = new RegionMarker(getActivity(), mTileView.getPositionManager(), mTileView.getPathManager(), region, paint, border, textpaint, highlight, true);
	        		// The tag lets the tap handler recover the Poi from the hotspot.
	        		regionMarker.setTag(region);
	        		regionMarker.setHotSpotEventListener(new HotSpotEventListener() {
	        			@Override
	        			public void onHotSpotTap(HotSpot hotSpot, int x, int y) {
	        				// Taps are ignored, and not logged, while no click listener is set.
	        				if(mOnPoiObjectClickListener != null) {
                                Poi poi = (Poi)hotSpot.getTag();
	        					mOnPoiObjectClickListener.onPoiClick(poi);
                                Utils.registerApplicationEvent("Map", "PoiClick/" + poi.getSubType(), poi.getName(), 0L);
	        				}
	        			}
	        		});

	        		mRegionMarkers.add(regionMarker);
	        		mTileView.addHotSpot(regionMarker);

	    		}
	    	}
	    	// Lets child views draw beyond the tile view's bounds.
	    	mTileView.setClipChildren(false);
	    }

	    
		/**
		 * Tweens lon, lat and zoom linearly over 800 ms, calling frameTo on each step; for
		 * example, going from zoom 2 to 4 frames zoom 3 at easing 0.5. px is longitude and py
		 * latitude.
		 */
		public void frameToPointWithAnimation(double px, double py, double zoom) {
	        final float old_zoom = mCurrentZoom;
	        final float delta_zoom = (float) zoom - old_zoom;
	        
	        final double old_x = mCurrentLon;
	        final double old_y = mCurrentLat;
	        final double delta_x = px - mCurrentLon;
	        final double delta_y = py - mCurrentLat;

			Tween t = new Tween();
			t.setDuration(800);
			t.setAnimationEase(Linear.EaseNone);
			t.addTweenListener(new TweenListener() {

				@Override
				public void onTweenStart() {
                    frameTo(old_x, old_y, old_zoom);
				}

				@Override
				public void onTweenProgress(double progress, double easing) {
                    frameTo(old_x+delta_x*easing, old_y+delta_y*easing, old_zoom+delta_zoom*easing);
				}

				@Override
				public void onTweenComplete() {
				}
				
			});
			t.start();
		}
	    
	    /**
	     * Posting defers the change until the view is attached and laid out, which is needed when
	     * called from onCreateView; scale is set first so centring uses the new scale.
	     */
	    public void frameTo(final double x, final double y, final double zoom) {
			getTileView().post(new Runnable() {
				@Override
				public void run() {
					getTileView().setScale(zoom);
					getTileView().moveToAndCenter(x, y);
				}
	        });
	    }
	    
		@Override
		public void moveMarkerToPosition(final View marker, Location l) {
			// Slides the marker from its current anchor position to the location over 1000 ms. The
			// marker must have AnchorLayout.LayoutParams, as markers added through addMarker do,
			// or the cast throws. Positions are truncated to int; for example, from x 100 to 300
			// at easing 0.25 gives 150.
			Point point = getTileView().getPositionManager().translate(l.getLongitude(),l.getLatitude());

			final AnchorLayout.LayoutParams lp = (AnchorLayout.LayoutParams)marker.getLayoutParams();
			
			final int oldX = lp.x;
			final int oldY = lp.y;
			final int deltaX = point.x-oldX;
			final int deltaY = point.y-oldY;

			Tween tween = new Tween();
			tween.setDuration (1000);
			tween.addTweenListener(new TweenListener() {

				@Override
				public void onTweenStart() {

				}

				@Override
				public void onTweenProgress(double progress, double easing) {
					lp.x = (int)(oldX+deltaX*easing);
					lp.y = (int)(oldY+deltaY*easing);
					
					marker.setLayoutParams(lp);
				}

				@Override
				public void onTweenComplete() {
				}
			});
			tween.start();
		}

	    /**
	     * Null until onCreateView has run.
	     */
	    public TileView getTileView() {
	        return mTileView;
	    }
}
