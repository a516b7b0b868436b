-- Calendar database of the app; the build turns this text into assets/taghvim.sqlite.
BEGIN;

-- Every Persian day from 1395/1/1 through 1415/12/29 with its lunar date, walked day by day from
-- 1395/1/1 = lunar 1437/6/10. A month ends when Day reaches its length. Persian: months 1-6 have
-- 31 days, 7-11 have 30, 12 has 29, or 30 when (25 * Year + 11) % 33 < 8. Lunar: odd months 30,
-- even 29, month 12 has 30 when (14 + 11 * GYear) % 30 < 11.
CREATE TABLE tbMain (Year INTEGER, Month INTEGER, Day INTEGER, GYear INTEGER, GMonth INTEGER, GDay INTEGER);
INSERT INTO tbMain WITH RECURSIVE d(Year, Month, Day, GYear, GMonth, GDay) AS (
  SELECT 1395, 1, 1, 1437, 6, 10
  UNION ALL
  SELECT Year + (Month = 12 AND Day = 30 - ((Year * 25 + 11) % 33 > 7)),
    (Month + (Day = 31 - (Month > 6) - (Month = 12 AND (Year * 25 + 11) % 33 > 7)) - 1) % 12 + 1,
    Day % (31 - (Month > 6) - (Month = 12 AND (Year * 25 + 11) % 33 > 7)) + 1,
    GYear + (GMonth = 12 AND GDay = 29 + ((GYear * 11 + 14) % 30 < 11)),
    (GMonth + (GDay = 29 + (GMonth % 2 OR (GMonth = 12 AND (GYear * 11 + 14) % 30 < 11))) - 1) % 12 + 1,
    GDay % (29 + (GMonth % 2 OR (GMonth = 12 AND (GYear * 11 + 14) % 30 < 11))) + 1
  FROM d WHERE Year < 1416
) SELECT * FROM d WHERE Year < 1416;

-- Occasions by calendar type: 's' Persian, 'g' lunar, 'm' Gregorian month and day.
CREATE TABLE tbEvent (Month INTEGER, Day INTEGER, CType TEXT, ETitle TEXT, EDesc TEXT, Holiday INTEGER);
INSERT INTO tbEvent VALUES
(1, 1, 's', 'عید نوروز', 'نخستین روز سال نو خورشیدی و آغاز جشن نوروز است.', 1),
(1, 2, 's', 'عید نوروز', 'دومین روز تعطیلات نوروز است.', 1),
(1, 3, 's', 'عید نوروز', 'سومین روز تعطیلات نوروز است.', 1),
(1, 4, 's', 'عید نوروز', 'چهارمین روز تعطیلات نوروز است.', 1),
(1, 12, 's', 'روز جمهوری اسلامی', 'سالروز اعلام نتیجه همه‌پرسی جمهوری اسلامی در سال ۱۳۵۸ است.', 1),
(1, 13, 's', 'روز طبیعت', 'سیزدهمین روز فروردین است که مردم آن را در طبیعت می‌گذرانند.', 1),
(2, 25, 's', 'روز بزرگداشت فردوسی', 'روز بزرگداشت سراینده شاهنامه است.', 0),
(3, 14, 's', 'رحلت امام خمینی', 'سالروز درگذشت بنیان‌گذار جمهوری اسلامی در سال ۱۳۶۸ است.', 1),
(3, 15, 's', 'قیام ۱۵ خرداد', 'سالروز قیام ۱۵ خرداد ۱۳۴۲ است.', 1),
(9, 16, 's', 'روز دانشجو', 'روز دانشجو در تقویم رسمی ایران است.', 0),
(9, 30, 's', 'شب یلدا', 'بلندترین شب سال و شب جشن یلدا است.', 0),
(11, 22, 's', 'پیروزی انقلاب اسلامی', 'سالروز پیروزی انقلاب اسلامی در سال ۱۳۵۷ است.', 1),
(12, 29, 's', 'روز ملی شدن صنعت نفت', 'سالروز تصویب ملی شدن صنعت نفت ایران در سال ۱۳۲۹ است.', 1),
(1, 1, 'g', 'آغاز سال قمری', 'نخستین روز ماه محرم و آغاز سال نو قمری است.', 0),
(1, 9, 'g', 'تاسوعای حسینی', 'نهمین روز ماه محرم است.', 1),
(1, 10, 'g', 'عاشورای حسینی', 'سالروز شهادت امام حسین (ع) در دهم محرم است.', 1),
(2, 20, 'g', 'اربعین حسینی', 'چهلمین روز پس از عاشورا است.', 1),
(2, 28, 'g', 'رحلت پیامبر اکرم (ص) و شهادت امام حسن مجتبی (ع)', 'سالروز درگذشت پیامبر اسلام و شهادت امام دوم شیعیان است.', 1),
(3, 17, 'g', 'میلاد پیامبر اکرم (ص) و امام جعفر صادق (ع)', 'سالروز ولادت پیامبر اسلام و امام ششم شیعیان است.', 1),
(7, 1, 'g', 'ولادت امام محمد باقر (ع)', 'سالروز ولادت امام پنجم شیعیان است.', 0),
(7, 3, 'g', 'شهادت امام علی النقی (ع)', 'سالروز شهادت امام دهم شیعیان است.', 0),
(7, 13, 'g', 'ولادت امام علی (ع)', 'سالروز ولادت امام اول شیعیان و روز پدر است.', 1),
(7, 27, 'g', 'عید مبعث', 'سالروز برانگیخته شدن پیامبر اسلام به پیامبری است.', 1),
(9, 21, 'g', 'شهادت امام علی (ع)', 'سالروز شهادت امام اول شیعیان است.', 1),
(10, 1, 'g', 'عید فطر', 'نخستین روز ماه شوال و پایان ماه رمضان است.', 1),
(10, 2, 'g', 'تعطیل به مناسبت عید فطر', 'روز پس از عید فطر است.', 1),
(11, 11, 'g', 'ولادت امام رضا (ع)', 'سالروز ولادت امام هشتم شیعیان است.', 0),
(12, 9, 'g', 'روز عرفه', 'نهمین روز ماه ذی الحجه است.', 0),
(12, 10, 'g', 'عید قربان', 'دهمین روز ماه ذی الحجه است.', 1),
(12, 18, 'g', 'عید غدیر خم', 'سالروز رویداد غدیر خم است.', 1),
(1, 1, 'm', 'آغاز سال نو میلادی', 'نخستین روز سال میلادی است.', 0),
(12, 25, 'm', 'میلاد حضرت عیسی (ع)', 'روز کریسمس و سالروز ولادت حضرت عیسی (ع) است.', 0);
-- Titles keep the Arabic kaf and yeh, which EventFragment's search turns Persian ones into
UPDATE tbEvent SET ETitle = replace(replace(ETitle, 'ی', 'ي'), 'ک', 'ك');

-- Placeholders by weekday
CREATE TABLE tbDoa (Day TEXT, Doa TEXT, Namaz TEXT, Ziyarat TEXT, Zekr TEXT);
INSERT INTO tbDoa SELECT column1, 'دعای روز ' || column1, 'نماز روز ' || column1, 'زیارت روز ' || column1,
  'ذکر روز ' || column1
FROM (VALUES ('شنبه'), ('یکشنبه'), ('دوشنبه'), ('سه شنبه'), ('چهارشنبه'), ('پنج شنبه'), ('جمعه'));

-- Deeds by lunar month; Day 0 holds those of the whole month
CREATE TABLE tbAmal (Month INTEGER, Day INTEGER, AText TEXT);
INSERT INTO tbAmal SELECT column1, 0, 'اعمال ماه ' || column2 FROM (VALUES (1, 'محرم'), (2, 'صفر'),
  (3, 'ربیع الاول'), (4, 'ربیع الثانی'), (5, 'جمادی الاول'), (6, 'جمادی الثانی'), (7, 'رجب'), (8, 'شعبان'),
  (9, 'رمضان'), (10, 'شوال'), (11, 'ذی القعده'), (12, 'ذی الحجه'));
INSERT INTO tbAmal VALUES (1, 10, 'اعمال روز عاشورا'), (7, 13, 'اعمال روز سیزدهم رجب'),
  (7, 27, 'اعمال روز مبعث'), (9, 21, 'اعمال روز بیست و یکم رمضان'), (12, 9, 'اعمال روز عرفه'),
  (12, 18, 'اعمال روز عید غدیر');

-- One row per day of the year, IDs 1 to 366 (n lives in the temporary database only)
CREATE TEMP TABLE n AS WITH RECURSIVE c(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM c WHERE i < 366)
SELECT i FROM c;
CREATE TABLE tbQuran (ID INTEGER, Subject TEXT, ATrans TEXT, AText TEXT, SName TEXT, ANum TEXT, Tafsir TEXT);
INSERT INTO tbQuran SELECT i, 'موضوع آیه روز ' || i, 'ترجمه آیه روز ' || i, 'متن آیه روز ' || i,
  'نام سوره روز ' || i, 'شماره آیه روز ' || i, 'تفسیر آیه روز ' || i FROM n;
CREATE TABLE tbHadis (ID INTEGER, HTitle TEXT, HTrans TEXT, HText TEXT, Writer TEXT, Mine TEXT);
INSERT INTO tbHadis SELECT i, 'عنوان حدیث روز ' || i, 'ترجمه حدیث روز ' || i, 'متن حدیث روز ' || i,
  'گوینده حدیث روز ' || i, 'منبع حدیث روز ' || i FROM n;
CREATE TABLE tbSire (ID INTEGER, Subject TEXT, QText TEXT);
INSERT INTO tbSire SELECT i, 'موضوع سیره روز ' || i, 'متن سیره روز ' || i FROM n;
CREATE TABLE tbMoshavere (ID INTEGER, Subject TEXT, QText TEXT, Mine TEXT);
INSERT INTO tbMoshavere SELECT i, 'موضوع مشاوره روز ' || i, 'متن مشاوره روز ' || i, 'منبع مشاوره روز ' || i FROM n;
CREATE TABLE tbSokhan (ID INTEGER, QText TEXT, Writer TEXT, Mine TEXT);
INSERT INTO tbSokhan SELECT i, 'متن سخن روز ' || i, 'گوینده سخن روز ' || i, 'منبع سخن روز ' || i FROM n;
CREATE TABLE tbVelayat (ID INTEGER, QText TEXT, Mine TEXT);
INSERT INTO tbVelayat SELECT i, 'متن ولایت روز ' || i, 'منبع ولایت روز ' || i FROM n;
CREATE TABLE tbShohada (ID INTEGER, Writer TEXT, Sokhan TEXT, Ravi TEXT, Memori TEXT, Mine TEXT);
INSERT INTO tbShohada SELECT i, 'نام شهید روز ' || i, 'سخن شهید روز ' || i, 'راوی خاطره روز ' || i,
  'خاطره شهید روز ' || i, 'منبع خاطره روز ' || i FROM n;
CREATE TABLE tbAhkam (ID INTEGER, QText TEXT, AText TEXT);
INSERT INTO tbAhkam SELECT i, 'مسئله احکام روز ' || i, 'حکم مسئله روز ' || i FROM n;
CREATE TABLE tbQA (ID INTEGER, QText TEXT, AText TEXT, Mine TEXT);
INSERT INTO tbQA SELECT i, 'پرسش روز ' || i, 'پاسخ روز ' || i, 'منبع پرسش و پاسخ روز ' || i FROM n;

CREATE TABLE tbUrl (name TEXT, url TEXT);
INSERT INTO tbUrl VALUES ('news', 'http://news.example/service/news-service'),
  ('multimedia', 'http://media.example/service/video-service');

-- Consumption advice by Persian day and month
CREATE TABLE tbMasraf (Day INTEGER, Month INTEGER, QText TEXT);
INSERT INTO tbMasraf VALUES (1, 1, 'در سفرهای نوروزی در مصرف سوخت صرفه‌جویی کنیم.'),
  (1, 4, 'در روزهای گرم تابستان در مصرف برق صرفه‌جویی کنیم.'),
  (1, 7, 'در مصرف آب صرفه‌جویی کنیم.'),
  (26, 9, 'در روزهای سرد سال در مصرف گاز صرفه‌جویی کنیم.'),
  (1, 10, 'در مصرف نان صرفه‌جویی کنیم.');

COMMIT;
