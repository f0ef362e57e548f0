/*
 * Opens the terms fragment from the main screen's drawer and checks its three text views and the
 * clickable spans inside them. tap finds the one ClickableSpan covering a given text, clicks it
 * and returns the activity it started, so each link is judged by its intent: a chooser around a
 * mailto SENDTO for the support address, and ACTION_VIEW intents for the terms and privacy pages.
 */
package com.bralavex.bravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The terms screen from the main screen's drawer, and its three links. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    private static Intent tap(MainActivity activity, TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        // indexOf finds the first occurrence; a missing text gives -1, which makes the span lookup
        // and the start check fail.
        int start = text.toString().indexOf(linkText);
        ClickableSpan[] spans = text.getSpans(start, start + linkText.length(), ClickableSpan.class);
        // Exactly one span must cover the range and begin at the link's first character, which
        // catches a span that only overlaps from earlier text.
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        spans[0].onClick(view);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void termsShowTheirTextsAndLinks() {
        MainActivity activity = Device.readyMainActivity();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_terms, 0);
        // Idling the looper lets the fragment transaction commit before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.terms_title);
        assertEquals(activity.getString(R.string.terms_title), title.getText().toString());
        TextView support = activity.findViewById(R.id.terms_support);
        assertTrue(support.getText().toString().contains(activity.getString(R.string.support_email)));
        TextView links = activity.findViewById(R.id.terms_links);
        // The links line is the prefix followed by the two link phrases, which tap then finds by
        // text.
        assertEquals(activity.getString(R.string.terms_prefix) + "Terms of Use and Privacy Policy", links.getText().toString());

        Intent chooser = tap(activity, support, activity.getString(R.string.support_email));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address is compared as scheme plus scheme-specific part of the intent's data.
        assertEquals("mailto:support@example.com", mail.getData().getScheme() + ":" + mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.support_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent terms = tap(activity, links, "Terms of Use");
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://example.com/terms", terms.getDataString());
        // The second link sits in the same view as the first and opens its own page.
        Intent privacy = tap(activity, links, "Privacy Policy");
        assertEquals("https://example.com/privacy", privacy.getDataString());
    }
}
