/*
 * Checks three helpers that need no Android runtime. CTAExtractor turns a [cta ...] shortcode into
 * an anchor styled as a button and uses a placeholder image when the image URL is empty.
 * CommonTools reads service dates and computes ages. CreateParams builds the opt-in URL for a
 * favourite.
 */
package com.zaldarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.Common.CTAExtractor;
import com.Common.CommonTools;
import com.zaldarix.services.CreateParams;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The rules under the article reader, the player card and the favourites. */
public class CommonRulesTest {

    @Test
    public void callToActionBecomesALinkButtonAndAMissingImageThePlaceholder() {
        // The empty image argument is what puts the bundled placeholder asset into the page.
        String html = CTAExtractor.wrapArticleToHtml("Titre", "", "Avant [cta href=\"http://x.example/y\" textuel=\"Voir le direct\"] après");
        assertTrue(html.contains("<a target=\"_blank\" class=\"awesome medium-t-awesome green-awesome\" href='http://x.example/y'>Voir le direct</a>"));
        // The shortcode is replaced entirely, so none of its raw text is left beside the anchor.
        assertFalse(html.contains("[cta"));
        assertTrue(html.contains("src=\"file:///android_asset/article_placeholder.png\""));

        // With no shortcode, the body passes through with a space on each side and no button class
        // appears. A non-empty image URL becomes the img source.
        String plain = CTAExtractor.wrapArticleToHtml("Titre", "http://i.example/a.png", "Sans bouton");
        assertTrue(plain.contains(" Sans bouton "));
        assertFalse(plain.contains("awesome"));
        assertTrue(plain.contains("src=\"http://i.example/a.png\""));
    }

    @Test
    public void serviceDatesAndAges() {
        // Only the milliseconds before the offset count: the "+0100" does not shift the returned
        // instant.
        assertEquals(1385924400000L, CommonTools.getDateFromJson("/Date(1385924400000+0100)/").getTime());
        // The date is taken relative to today, so the test holds on any run date: a date exactly
        // thirty years back gives 30.
        String thirtyYearsAgo = LocalDate.now().minusYears(30).toString();
        assertEquals(30, CommonTools.getAge(CommonTools.getDateFromJsonWithUnion(thirtyYearsAgo)));
        // The expected age is computed with Period, because the age for a fixed birthday changes
        // from year to year.
        assertEquals(Period.between(LocalDate.of(1987, 5, 29), LocalDate.now()).getYears(),
                CommonTools.getAge(CommonTools.getDateFromJsonWithUnion("1987-05-29")));
        // the date read is the birthday itself, and any birthday gives its age
        assertEquals("1987-05-29", new SimpleDateFormat("yyyy-MM-dd").format(CommonTools.getDateFromJsonWithUnion("1987-05-29")));
        // A Date built with GregorianCalendar gives the same age as the parsed string.
        assertEquals(Period.between(LocalDate.of(1987, 5, 29), LocalDate.now()).getYears(),
                CommonTools.getAge(new GregorianCalendar(1987, Calendar.MAY, 29).getTime()));
    }

    @Test
    public void optInUrl() {
        // The arguments fill token, optinType, context and optin in that order, and the boolean is
        // written as "false".
        assertEquals("http://service.example/pushmedia/webservices/makeOptin.php?token=abc&optinType=2&context=102&optin=false",
                CreateParams.requestFavorite("abc", 2, "102", false));
    }
}
