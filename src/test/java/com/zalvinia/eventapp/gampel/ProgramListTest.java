/*
 * Checks the program list's filter buttons against the stub content. Each tap must produce an
 * exact order of item titles and include given section headers, both read from the text dump of
 * app.screen(). The other tests serve content derived from the stub JSON. In one, the configured
 * default filter has no button. In the other, there are no program items, and a second program has
 * an empty filter list.
 */
package com.zalvinia.eventapp.gampel;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7, the program list: each filter of the program's configuration orders and groups the items as it says. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramListTest {
    private final AppDriver app = new AppDriver();

    /** The texts of the views with the given id, in screen order. */
    private List<String> texts(String id) {
        List<String> found = new ArrayList<>();
        // [^\"]* stops at the first quote, so a text that contains a quote is cut there.
        Matcher m = Pattern.compile("#" + id + " \"([^\"]*)\"").matcher(app.screen());
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /**
     * Titles are compared exactly and in order. Headers are checked only with containsAll, so
     * extra or repeated headers still pass. The filter name serves as the assertion message.
     */
    private void shows(String filter, List<String> titles, String... headers) {
        app.tap(filter);
        assertEquals(filter, titles, texts("title_tv"));
        assertTrue(filter + " " + texts("header_tv"), texts("header_tv").containsAll(Arrays.asList(headers)));
    }

    @Test
    public void eachFilterListsTheProgramItsWay() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        app.start();
        app.open("program/main");
        String dj = "DJ Rhonetal", alp = "Alpenglühn", kids = "The Glacier Kids", stein = "Steinschlag", nord = "Nordwand";
        // By day the items run in time order; the same artist is listed twice, once for each of
        // its two days.
        shows("by_day_rb", Arrays.asList(kids, alp, stein, dj, nord, dj),
                "Donnerstag, 19. August 2027", "Freitag, 20. August 2027", "Samstag, 21. August 2027");
        shows("by_place_rb", Arrays.asList(alp, stein, nord, kids, dj, dj), "Hauptbühne", "Zeltbühne");
        // Alphabetical headers are first letters, and the two rows of the same artist sit together
        // under one letter.
        shows("alphabetically_rb", Arrays.asList(alp, dj, dj, nord, stein, kids), "A", "D", "N", "S", "T");
        shows("by_month_rb", Arrays.asList(kids, alp, stein, dj, nord, dj), "August 2027");
        shows("by_dj_rb", Arrays.asList(dj, dj), "Freitag, 20. August 2027", "Samstag, 21. August 2027");
        shows("by_place_dj_rb", Arrays.asList(dj, dj), "Zeltbühne");
        shows("by_place_nodj_rb", Arrays.asList(alp, stein, nord, kids), "Hauptbühne", "Zeltbühne");

        // favourites: empty, then the starred row, then empty again once the star is taken back
        shows("favorites_rb", Arrays.asList());
        assertTrue(app.screen().contains("No favourites yet"));
        app.tap("by_day_rb");
        // The star tapped is the one on the first row of the day list, so the favourites list then
        // holds only that row.
        app.tap("set_favorite_ib");
        shows("favorites_rb", Arrays.asList(kids), "Donnerstag, 19. August 2027");
        app.tap("set_favorite_ib");
        // Removing the star while favourites is shown drops the row at once.
        assertEquals(Arrays.asList(), texts("title_tv"));

        // a link's filter opens the list in that state
        app.open("program/main?filter=place");
        // The filter=place link gives the same order as tapping the place button.
        assertEquals(Arrays.asList(alp, stein, nord, kids, dj, dj), texts("title_tv"));
    }

    @Test
    public void aPlaceFilterWithoutItsButtonOpensOnTheFirstButton() {
        // The first program's config makes place the default filter while only day and az buttons
        // exist; the list must open on the first listed button, shown checked as [x].
        AppDriver.serve("noplace", c -> ((ObjectNode) c.path("programs").get(0))
                .put("config", "{\"filter\": \"place\", \"filters\": [\"day\", \"az\"]}"));
        app.start();
        app.open("program/main");
        assertTrue(app.screen(), app.screen().contains("#by_day_rb \"Day\" [x]"));
    }

    @Test
    public void aScrolltoKeyOnAnEmptyProgramScrollsNowhere() {
        // the sample content without program items, and a program whose filters build no list state
        AppDriver.serve("programlist", c -> {
            // Replaces programItems with an empty array.
            c.putArray("programItems");
            ArrayNode programs = (ArrayNode) c.get("programs");
            // A copy of the first program becomes program 2 with key bare and no filters, so
            // program/bare resolves to it.
            programs.add(programs.get(0).deepCopy());
            ((ObjectNode) programs.get(1)).put("id", 2).put("key", "bare").put("config", "{\"filters\": []}");
        });
        app.start();

        // A scrollto key on an empty list must not fail; every filter then shows no rows.
        app.open("program/main?scrollto=tent");
        for (String filter : new String[]{"by_place_rb", "alphabetically_rb", "by_month_rb", "by_dj_rb", "by_place_dj_rb", "by_place_nodj_rb", "by_day_rb"}) {
            shows(filter, Arrays.asList());
        }
        app.open("program/bare?scrollto=tent");
        assertEquals(Arrays.asList(), texts("title_tv"));
    }
}
