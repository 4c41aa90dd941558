/*
 * Turns a configured filter name into the radio-button widget for that filter, and
 * AirBuddyProgramFragment adds the result to its button bar. Names are matched exactly, and an
 * unknown name yields null, which the fragment skips.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.program;

import com.zalvinia.eventapp.library.modules.program.ProgramActionWidget;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidgetsFactory;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.ByAlphabetWidget;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.ByDayWidget;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.ByMonthWidget;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.ByPlaceWidget;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.ByPopularityWidget;
import com.zalvinia.eventapp.library.modules.program.program_action_widgets_radiobtn_styled.FavoritesWidget;

public class AirBuddyRadioBtnStyledProgramActionWidgetsFactory extends ProgramActionWidgetsFactory {

    @Override
    public ProgramActionWidget createProgramActionWidget(String type) {
        // The type must not be null, because equals is called on it. The name "favourites" must be
        // spelled exactly like this to match.
        return type.equals("day") ? new ByDayWidget() :
               type.equals("place") ? new ByPlaceWidget() :
               type.equals("az") ? new ByAlphabetWidget() :
               type.equals("favourites") ? new FavoritesWidget() :
               type.equals("month") ? new ByMonthWidget() :
               type.equals("popular") ? new ByPopularityWidget() :
               type.equals("dj") ? new ByDjWidget() :
               type.equals("place_dj") ? new ByPlaceDjWidget() :
               type.equals("place_nodj") ? new ByPlaceNoDjWidget() :
               null;
    }

}
