package app.bravator.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * One span type for three links chosen by id: 0 is the support mail link, every other id opens a
 * web page.
 */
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
        // Case 0 builds a mailto intent to the support address with preset subject and body text.
        switch (this.id) {
            case 0:
                TermsFragment termsFragment = this.fragment;
                String string = termsFragment.getResources().getString(2131951655);
                Uri fromParts = Uri.fromParts("mailto", string, null);
                intent = new Intent("android.intent.action.SENDTO");
                intent.setData(fromParts);
                intent.putExtra("android.intent.extra.SUBJECT", termsFragment.getResources().getString(2131951958));
                intent.putExtra("android.intent.extra.TEXT", termsFragment.getResources().getString(2131951831));
                
                // A chooser lets the user pick the mail app; startActivity on the fragment
                // requires it to be attached.
                Intent chooser = Intent.createChooser(intent, termsFragment.getResources().getString(2131951689));
                termsFragment.startActivity(chooser);
                return;

            case 1:
                TermsFragment termsFragment2 = this.fragment;
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW", 
                        Uri.parse(termsFragment2.getResources().getString(2131951716) + termsFragment2.getResources().getString(2131951961)));
                    termsFragment2.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    Intent intent3 = new Intent("android.intent.action.VIEW", 
                        Uri.parse(termsFragment2.getResources().getString(2131951716) + termsFragment2.getResources().getString(2131951961)));
                    termsFragment2.startActivity(Intent.createChooser(intent3, null));
                }
                break;

            // Any id other than 0 or 1 lands here, so 2 opens the second page.
            default:
                TermsFragment termsFragment3 = this.fragment;
                try {
                    Intent intent4 = new Intent("android.intent.action.VIEW", 
                        Uri.parse(termsFragment3.getResources().getString(2131951716) + termsFragment3.getResources().getString(2131951929)));
                    termsFragment3.startActivity(intent4);
                } catch (ActivityNotFoundException e2) {
                    Intent intent5 = new Intent("android.intent.action.VIEW", 
                        Uri.parse(termsFragment3.getResources().getString(2131951716) + termsFragment3.getResources().getString(2131951929)));
                    termsFragment3.startActivity(Intent.createChooser(intent5, null));
                }
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Only the mail link drops the underline; the others keep the default link style.
        switch (this.id) {
            case 0:
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                break;
            default:
                super.updateDrawState(paint);
                break;
        }
    }
}
