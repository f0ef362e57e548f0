/*
 * Clickable text span for the terms screen whose click action and look depend on the id. Id 0
 * opens an email composer through a chooser, with the address, subject and body from string
 * resources. Id 1 and every other id open a web address built by joining a shared base resource
 * with an id-specific suffix resource. Only id 0 changes how the span is drawn.
 */
package app.bravator.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final int id;
    public final TermsFragment fragment;

    public LinkSpan(TermsFragment fragment, int type) {
        super();
        this.id = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        switch (this.id) {
            case 0:
                TermsFragment termsFragment = this.fragment;
                String string = termsFragment.getResources().getString(2131951655);
                // fromParts takes the address as the scheme-specific part of a mailto URI, with no
                // fragment; ACTION_SENDTO with this data targets mail apps.
                Uri fromParts = Uri.fromParts("mailto", string, null);
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(fromParts);
                intent.putExtra(Intent.EXTRA_SUBJECT, termsFragment.getResources().getString(2131951958));
                intent.putExtra(Intent.EXTRA_TEXT, termsFragment.getResources().getString(2131951831));
                
                // The chooser asks the user which app to use, titled from a resource, instead of
                // sending the intent straight to a default app.
                Intent chooser = Intent.createChooser(intent, termsFragment.getResources().getString(2131951689));
                termsFragment.startActivity(chooser);
                return;

            case 1:
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse(fragment.getResources().getString(2131951716) + fragment.getResources().getString(2131951961)));
                    fragment.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse(fragment.getResources().getString(2131951716) + fragment.getResources().getString(2131951961)));
                    fragment.startActivity(Intent.createChooser(intent3, null));
                }
                break;

            // Same pattern as id 1, but the suffix resource differs, so the two link spans open
            // different pages under the same base.
            default:
                try {
                    Intent intent4 = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse(fragment.getResources().getString(2131951716) + fragment.getResources().getString(2131951929)));
                    fragment.startActivity(intent4);
                } catch (ActivityNotFoundException e2) {
                    Intent intent5 = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse(fragment.getResources().getString(2131951716) + fragment.getResources().getString(2131951929)));
                    fragment.startActivity(Intent.createChooser(intent5, null));
                }
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        switch (this.id) {
            case 0:
                super.updateDrawState(paint);
                // Keeps the superclass link color but removes the underline, for the email span
                // only; other ids keep the default underlined link style.
                paint.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(paint);
                break;
        }
    }
}
