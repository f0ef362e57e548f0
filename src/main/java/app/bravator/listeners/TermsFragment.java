/*
 * Builds the terms screen: it inflates a layout, fills two text views with colored, partly
 * clickable text and scales six text views by screen width. The support text joins three
 * resources, with a LinkSpan id 0 over the email part and color spans on the parts around it. The
 * second text joins four resources, with LinkSpan ids 1 and 2 over two of them. Text sizes come
 * from a TextSizes table, picked by whether a WebView user agent contains "Mobile", and then by
 * the width bracket the screen falls in.
 */
package app.bravator.listeners;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import common.TextSizes;

public class TermsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(2131492921, viewGroup, false);
        TextView textView = rootView.findViewById(2131296277);
        TextView textView2 = rootView.findViewById(2131296273);
        TextView textView3 = rootView.findViewById(2131296272);
        TextView textView4 = rootView.findViewById(2131296275);
        TextView textView5 = rootView.findViewById(2131296274);
        TextView textView6 = rootView.findViewById(2131296276);

        String supportEmail = getResources().getString(2131951655);
        String supportText = getResources().getString(2131951735) + getResources().getString(2131951655) + getResources().getString(2131951930);

        SpannableString spannableString = new SpannableString(supportText);
        // indexOf returns the first match, so the link span covers the first place the address
        // appears in the joined text.
        int emailStart = supportText.indexOf(supportEmail);
        int emailEnd = emailStart + supportEmail.length();

        LinkSpan supportLinkSpan = new LinkSpan(this, 0);
        spannableString.setSpan(supportLinkSpan, emailStart, emailEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The suffix starts at prefix plus email length; the + 1 moves the start one character
        // further. With prefix 10, email 15 and suffix 8, the suffix spans 25 to 33, and this span
        // runs 26 to 33, so the suffix is colored except its first character.
        int textLength = getResources().getString(2131951735).length();
        int secondSpanStart = getResources().getString(2131951655).length() + textLength + 1;
        int secondSpanEnd = secondSpanStart + getResources().getString(2131951930).length() - 1;

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), 2131100463));
        // Colors only the prefix; the email keeps the LinkSpan's own link color.
        spannableString.setSpan(colorSpan1, 0, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), 2131100463));
        spannableString.setSpan(colorSpan2, secondSpanStart, secondSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView5.setText(spannableString);
        textView5.setMovementMethod(LinkMovementMethod.getInstance());

        // firstSpanEnd is the length of the first two pieces, the point where the later appended
        // middle piece begins.
        int firstSpanLength = getResources().getString(2131951925).length();
        int firstSpanEnd = firstSpanLength + getResources().getString(2131951960).length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getResources().getString(2131951925));
        spannableStringBuilder.append(getResources().getString(2131951960));

        ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), 2131100463));
        // Covers the builder's length at this moment only, so it colors the first two pieces and
        // not text appended afterwards.
        spannableStringBuilder.setSpan(colorSpan3, 0, spannableStringBuilder.length(), 0);

        LinkSpan tosSpan = new LinkSpan(this, 1);
        // The start equals firstSpanEnd: the link covers exactly the second piece. With pieces of
        // 5 and 8 characters the span runs 5 to 13.
        int tosStart = spannableStringBuilder.length() - getResources().getString(2131951960).length();
        int tosEnd = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(tosSpan, tosStart, tosEnd, 0);

        spannableStringBuilder.append(getResources().getString(2131951652));

        ForegroundColorSpan colorSpan4 = new ForegroundColorSpan(ContextCompat.getColor(requireContext(), 2131100463));
        // Colors only the piece just appended: continuing the example, a 4-character middle piece
        // gives 13 to 17.
        spannableStringBuilder.setSpan(colorSpan4, firstSpanEnd, spannableStringBuilder.length(), 0);

        spannableStringBuilder.append(getResources().getString(2131951928));

        LinkSpan privacySpan = new LinkSpan(this, 2);
        // The last piece gets the link but no color span; a 6-character piece gives 17 to 23 in
        // the example.
        int privacyStart = spannableStringBuilder.length() - getResources().getString(2131951928).length();
        int privacyEnd = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(privacySpan, privacyStart, privacyEnd, 0);

        // LinkMovementMethod makes the ClickableSpans react to taps; without it the LinkSpans
        // would not open anything.
        textView6.setMovementMethod(LinkMovementMethod.getInstance());
        textView6.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float[] fontSizes;
        
        // A new WebView is created only to read its default user agent; any agent without "Mobile"
        // selects the TABLET table.
        WebSettings webSettings = new WebView(requireActivity()).getSettings();
        if (webSettings.getUserAgentString().contains("Mobile")) {
            fontSizes = TextSizes.MOBILE;
        } else {
            fontSizes = TextSizes.TABLET;
        }

        // Each bracket matches widths above MIN_WIDTHS[i] and at most MAX_WIDTHS[i]; when several
        // match, the last one wins, and when none match the layout sizes stay.
        for (int i = 0; i < TextSizes.BRACKETS; i++) {
            if (screenWidth <= TextSizes.MAX_WIDTHS[i] && screenWidth > TextSizes.MIN_WIDTHS[i]) {
                // The title gets 1.3 times the bracket size and the other views 0.9 times, so a
                // size of 20 gives 26 and 18 in sp units.
                textView.setTextSize((float)(fontSizes[i] * 1.3));
                textView2.setTextSize((float)(fontSizes[i] * 0.9));
                textView3.setTextSize((float)(fontSizes[i] * 0.9));
                textView4.setTextSize((float)(fontSizes[i] * 0.9));
                textView5.setTextSize((float)(fontSizes[i] * 0.9));
                textView6.setTextSize((float)(fontSizes[i] * 0.9));
            }
        }

        return rootView;
    }
}
