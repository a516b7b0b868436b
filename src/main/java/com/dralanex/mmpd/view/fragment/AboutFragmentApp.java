/*
 * Shows a fixed Persian description of the application and lets the user share it or copy it.
 * onCreateView inflates the layout, loads a font from the app's assets, applies it to one text
 * view and fills that view with a plain string whose list items are split by newline characters.
 * Two image views get click listeners, and each one builds a Spanned from an HTML version of the
 * same description. The share listener passes the plain string to Share.shareText, and the copy
 * listener passes it to Share.copyToClipBoard. The fragment keeps no fields, so every click parses
 * the HTML again and every new view is rebuilt from constants and assets.
 */
package com.dralanex.mmpd.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.function.Share;

public class AboutFragmentApp extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_about_app, container, false);

        // The lookups search only the freshly inflated layout, so it must contain the ids text3,
        // share and copy. If one is missing, the later setTypeface or setOnClickListener call
        // throws a NullPointerException.
        TextView textContent = v.findViewById(R.id.text3);
        // The path is relative to the assets folder, and a missing font file makes createFromAsset
        // throw a RuntimeException. getContext is non-null here because onCreateView runs only
        // while the fragment is attached.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IRANSansMobile.ttf");
        textContent.setTypeface(typeface);
        // This is plain text, not HTML, so each newline character starts a new line on screen and
        // the dash-prefixed items appear as separate lines.
        textContent.setText("نرم افزار تقویم «شمیم یار» به عنوان اولین تقویم مذهبی، رایانه ای توسط مرکز ملی پاسخگویی به سؤالات دینی وابسته به دفتر تبلیغات اسلامی حوزه علمیه قم، با محتوایی جامع طراحی شده است. در طی شش سال از تولید تقویم مذهبی دسکتاپ، دانلود بیش از یک میلیون بار آن در هر سال، نشان دهنده کارائی و علاقه کاربران می باشد. لذا برآن شدیم تا نسخه اندروید این تقویم را نیز تولید و در اختیار مخاطبان قرار دهیم.این تقویم امکانات متعددی از جمله موارد ذیل را داراست؛\n" +
                "- ارائه تقویم روزانه، ماهانه و فصلی، به همراه رویدادهای مناسبتی شمسی، قمری و میلادی بهمراه یک شرح مختصر برای هر رویداد.\n" +
                "- ارائه محتوای متناسب با هر روز در بخش های؛ قرآن به همراه ترجمه و تفسیر کوتاه و کاربردی؛ حدیث به همراه ترجمه و منبع روائی؛ نکته ای از سیره اهل بیت (علیه السلام) به صورت مختصر و نمایه شده؛ شمیم ولایت حاوی سخنان امام خمینی(ره) و آیت الله العظمی خامنه ای(مدظله العالی)؛ سخن بزرگان اخلاق و عرفان؛ احکام شرعی در قالب پرسش و پاسخ؛ یک مطلب مشاوره ای و تربیتی برای هر روز بر گرفته از منابع معتبر روائی و تربیتی.\n" +
                "- نمایش اوقات شرعی نقاط مختلف (داخلی و خارجی براساس مختصات جغرافیایی محل) به انتخاب کاربر.\n" +
                "- امکان پخش اذان و یادآور متناسب قبل از آن\n" +
                "- نمایش اعمال و مناسک عبادی متناسب با هر روز و ماه.\n" +
                "- امکان ثبت یادآور برای زمان های مختلف با هشدار صوتی و متنی.\n" +
                "- امکان دسترسی به محتوای منتخب پرسش و پاسخی از سایت های مرکز\n" +
                "- امکان ارسال پرسش به درگاههای پاسخگویی مرکز ملی پاسخگویی به سوالات دینی از سوی کاربر.\n" +
                "این مرکز آمادگی دارد تا نرم افزار تقویم سفارشی، با محتوا و امکانات بالا و همچنین امکانات سفارشی ذیل، جهت سازمان ها، ادارات و ارگان ها تولید نماید.\n");

        ImageView share = v.findViewById(R.id.share);
        ImageView copy = v.findViewById(R.id.copy);
        // The listener's v parameter is the clicked image and shadows the root view named v in the
        // enclosing method.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Html.fromHtml treats raw newlines as ordinary whitespace, so line breaks in the
                // result come only from the br tags. The newline after the opening paragraph and
                // the one before the closing p tag have no br, so each collapses into a space. The
                // meta tags and the style attribute add no characters to the text.
                Spanned sp = Html.fromHtml("<!DOCTYPE html><html><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body><p style=\"font-size: 15px;  text-align: justify; direction: rtl;\">نرم افزار تقویم «شمیم یار» به عنوان اولین تقویم مذهبی، رایانه ای توسط مرکز ملی پاسخگویی به سؤالات دینی وابسته به دفتر تبلیغات اسلامی حوزه علمیه قم، با محتوایی جامع طراحی شده است. در طی شش سال از تولید تقویم مذهبی دسکتاپ، دانلود بیش از یک میلیون بار آن در هر سال، نشان دهنده کارائی و علاقه کاربران می باشد. لذا برآن شدیم تا نسخه اندروید این تقویم را نیز تولید و در اختیار مخاطبان قرار دهیم.این تقویم امکانات متعددی از جمله موارد ذیل را داراست؛\n" +
                        "- ارائه تقویم روزانه، ماهانه و فصلی، به همراه رویدادهای مناسبتی شمسی، قمری و میلادی بهمراه یک شرح مختصر برای هر رویداد.<br>\n" +
                        "- ارائه محتوای متناسب با هر روز در بخش های؛ قرآن به همراه ترجمه و تفسیر کوتاه و کاربردی؛ حدیث به همراه ترجمه و منبع روائی؛ نکته ای از سیره اهل بیت (علیه السلام) به صورت مختصر و نمایه شده؛ شمیم ولایت حاوی سخنان امام خمینی(ره) و آیت الله العظمی خامنه ای(مدظله العالی)؛ سخن بزرگان اخلاق و عرفان؛ احکام شرعی در قالب پرسش و پاسخ؛ یک مطلب مشاوره ای و تربیتی برای هر روز بر گرفته از منابع معتبر روائی و تربیتی.<br>\n" +
                        "- نمایش اوقات شرعی نقاط مختلف (داخلی و خارجی براساس مختصات جغرافیایی محل) به انتخاب کاربر.<br>\n" +
                        "- امکان پخش اذان و یادآور متناسب قبل از آن<br>\n" +
                        "- نمایش اعمال و مناسک عبادی متناسب با هر روز و ماه.<br>\n" +
                        "- امکان ثبت یادآور برای زمان های مختلف با هشدار صوتی و متنی.<br>\n" +
                        "- امکان دسترسی به محتوای منتخب پرسش و پاسخی از سایت های مرکز<br>\n" +
                        "- امکان ارسال پرسش به درگاههای پاسخگویی مرکز ملی پاسخگویی به سوالات دینی از سوی کاربر.<br>\n" +
                        "این مرکز آمادگی دارد تا نرم افزار تقویم سفارشی، با محتوا و امکانات بالا و همچنین امکانات سفارشی ذیل، جهت سازمان ها، ادارات و ارگان ها تولید نماید.\n" +
                        "</p>\n" +
                        "</body>\n" +
                        "</html>");
                // getContext is read when the click happens. toString drops every span
                // Html.fromHtml produced, so the receiving app gets plain characters with no
                // styling.
                Share.shareText(getContext(), sp.toString());
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This string is parsed with the same rules as the share text, so the clipboard
                // receives the same plain text with the same br-based line breaks.
                Spanned sp = Html.fromHtml("<!DOCTYPE html><html><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body><p style=\"font-size: 15px;  text-align: justify; direction: rtl;\">نرم افزار تقویم «شمیم یار» به عنوان اولین تقویم مذهبی، رایانه ای توسط مرکز ملی پاسخگویی به سؤالات دینی وابسته به دفتر تبلیغات اسلامی حوزه علمیه قم، با محتوایی جامع طراحی شده است. در طی شش سال از تولید تقویم مذهبی دسکتاپ، دانلود بیش از یک میلیون بار آن در هر سال، نشان دهنده کارائی و علاقه کاربران می باشد. لذا برآن شدیم تا نسخه اندروید این تقویم را نیز تولید و در اختیار مخاطبان قرار دهیم.این تقویم امکانات متعددی از جمله موارد ذیل را داراست؛\n" +
                        "- ارائه تقویم روزانه، ماهانه و فصلی، به همراه رویدادهای مناسبتی شمسی، قمری و میلادی بهمراه یک شرح مختصر برای هر رویداد.<br>\n" +
                        "- ارائه محتوای متناسب با هر روز در بخش های؛ قرآن به همراه ترجمه و تفسیر کوتاه و کاربردی؛ حدیث به همراه ترجمه و منبع روائی؛ نکته ای از سیره اهل بیت (علیه السلام) به صورت مختصر و نمایه شده؛ شمیم ولایت حاوی سخنان امام خمینی(ره) و آیت الله العظمی خامنه ای(مدظله العالی)؛ سخن بزرگان اخلاق و عرفان؛ احکام شرعی در قالب پرسش و پاسخ؛ یک مطلب مشاوره ای و تربیتی برای هر روز بر گرفته از منابع معتبر روائی و تربیتی.<br>\n" +
                        "- نمایش اوقات شرعی نقاط مختلف (داخلی و خارجی براساس مختصات جغرافیایی محل) به انتخاب کاربر.<br>\n" +
                        "- امکان پخش اذان و یادآور متناسب قبل از آن<br>\n" +
                        "- نمایش اعمال و مناسک عبادی متناسب با هر روز و ماه.<br>\n" +
                        "- امکان ثبت یادآور برای زمان های مختلف با هشدار صوتی و متنی.<br>\n" +
                        "- امکان دسترسی به محتوای منتخب پرسش و پاسخی از سایت های مرکز<br>\n" +
                        "- امکان ارسال پرسش به درگاههای پاسخگویی مرکز ملی پاسخگویی به سوالات دینی از سوی کاربر.<br>\n" +
                        "این مرکز آمادگی دارد تا نرم افزار تقویم سفارشی، با محتوا و امکانات بالا و همچنین امکانات سفارشی ذیل، جهت سازمان ها، ادارات و ارگان ها تولید نماید.\n" +
                        "</p>\n" +
                        "</body>\n" +
                        "</html>");
                // Only the string reaches the clipboard helper, and any formatting from the HTML
                // is discarded by toString.
                Share.copyToClipBoard(getContext(), sp.toString());
            }
        });
        // Returning the inflated view makes it this fragment's root. The two listeners live as
        // long as that view, and a new pair is created each time onCreateView runs.
        return v;
    }
}
