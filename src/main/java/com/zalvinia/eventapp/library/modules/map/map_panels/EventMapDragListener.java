package com.zalvinia.eventapp.library.modules.map.map_panels;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.PointF;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;

import io.realm.Realm;

/**
 * Accepts drags from user poi markers. On drop it writes the new coordinates to Realm and posts an
 * update event so the marker is added again.
 */
public class EventMapDragListener implements View.OnDragListener {

    private EventMap mEventMap;

    public EventMapDragListener(EventMap eventMap) {
        mEventMap = eventMap;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Defines a variable to store the action type for the incoming event
        int action = event.getAction();

        // Handles each of the expected events
        switch (action) {

            case DragEvent.ACTION_DRAG_STARTED:

                // Determines if this View can accept the dragged data
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                    // returns true to indicate that the View can accept the dragged data.
                    return true;
                }

                // Returns false. During the current drag and drop operation, this View will
                // not receive events again until ACTION_DRAG_ENDED is sent.
                return false;
            case DragEvent.ACTION_DRAG_ENTERED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                return true;
            case DragEvent.ACTION_DROP:

                // Gets the item containing the dragged data
                ClipData.Item item = event.getClipData().getItemAt(0);

                // Gets the text data from the item.
                String dragData = item.getText().toString();

                Realm realm = Globals.getUserContentRealm();
                // The dragged text is the user poi id put into the ClipData by the long press.
                UserPoi p = realm.where(UserPoi.class).equalTo("id", dragData).findFirst();

                //Calculate the position in the tile view
                PointF dropPoint = mEventMap.getCoordinateForScreenPoint(event.getX(), event.getY());

                realm.beginTransaction();
                p.setLat(dropPoint.x);
                p.setLon(dropPoint.y);
                realm.commitTransaction();
                realm.close();

                // EventMap receives this event and adds the marker that was removed when the drag
                // started.
                Globals.getEventBus().post(new EventMap.UserPoiUpdatedEvent(p, false));
                return true;

            case DragEvent.ACTION_DRAG_ENDED:

                if (!event.getResult()) {
                    // No drop took the poi: its marker, removed when the drag started, goes back
                    // to where it was.
                    Realm userRealm = Globals.getUserContentRealm();
                    for (UserPoi userPoi : userRealm.where(UserPoi.class).findAll()) {
                        Globals.getEventBus().post(new EventMap.UserPoiUpdatedEvent(userPoi, false));
                    }
                    userRealm.close();
                }
                return true;

            default:
                Log.e("TileViewDragListener", "Unknown action type received by OnDragListener.");
                break;

        }
        // Unknown actions return false, refusing further handling.
        return false;
    }
}
