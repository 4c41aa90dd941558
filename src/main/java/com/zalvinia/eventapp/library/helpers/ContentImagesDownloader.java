/*
 * Walks every info item, exhibitor and product in the local database and asks the shared image
 * loader to fetch each image they reference, with disk caching on. Info items contribute their
 * icon plus every src URL found in their HTML, exhibitors two sizes of their logo, and products
 * one scaled icon. No listener is passed, so the requests are fire-and-forget and results or
 * failures are not reported back to the caller.
 */
package com.zalvinia.eventapp.library.helpers;

import com.zalvinia.eventapp.library.dao_entities_gen.Exhibitor;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Product;
import com.zalvinia.eventapp.library.globals.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentImagesDownloader {

    /**
     * Built once and shared by every request; cacheOnDisk(true) makes the loader keep each
     * downloaded image in its disk cache.
     */
    private static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    public static final Pattern IMAGE_IN_HTML = Pattern.compile("src=\\\"([^\\\"]*)\\\"");

    public static void downloadMissingImages(){
        downloadInfoItemImages();
        downloadExhibitorThumbs();
        downloadProductIcons();
    }

    public static void downloadInfoItemImages(){
        List<InfoItem> allInfoItems = Globals.getDaoSession().getInfoItemDao().loadAll();
        for(InfoItem i : allInfoItems){

            // first get the image id
            Long imageId= i.getImageId();
            // A null or non-positive id means the item has no icon, so no request is made for it.
            if (imageId!=null && imageId>0){
                Globals.getImageLoader().loadImage( Globals.getAppConstants().PREFIXED_BASE_URL + "images/icon/" + imageId + "?highres=true", displayImageOptions, null);
            }
            // then get all content images

            String infoHtml = i.getHtml();
            Matcher matcher = IMAGE_IN_HTML.matcher(infoHtml);
            while (matcher.find()) {
                String imageUrl = matcher.group(1);
                // The captured value is requested exactly as written in the HTML, with no base URL
                // added.
                Globals.getImageLoader().loadImage( imageUrl, displayImageOptions, null);
            }
        }
    }

    public static void downloadExhibitorThumbs(){
        List<Exhibitor> allExhibitors = Globals.getDaoSession().getExhibitorDao().loadAll();
        for(Exhibitor exhibitor : allExhibitors){
            Long logoId= exhibitor.getLogoId();
            if (logoId!=null && logoId>0){
                // Each logo is requested twice, as scaled and as preview, so both URL variants end
                // up cached.
                Globals.getImageLoader().loadImage( Globals.getAppConstants().PREFIXED_BASE_URL + "images/scaled/" + logoId + "?highres=true", displayImageOptions, null);
                Globals.getImageLoader().loadImage( Globals.getAppConstants().PREFIXED_BASE_URL + "images/preview/" + logoId + "?highres=true", displayImageOptions, null);
            }
        }
    }

    public static void downloadProductIcons(){
        List<Product> allProducts = Globals.getDaoSession().getProductDao().loadAll();
        for(Product product : allProducts){
            Long productIconId= product.getIconId();
            if (productIconId!=null && productIconId>0){
                Globals.getImageLoader().loadImage( Globals.getAppConstants().PREFIXED_BASE_URL + "images/scaled/" + productIconId + "?highres=true", displayImageOptions, null);
            }
        }
    }
}
