# Unpacks the AARs into target/classes; aapt makes the R classes and target/app.ap_ (for Robolectric).
set -e
C=~/.m2/repository/ T=target
rm -rf $T/classes $T/aar; mkdir -p $T/classes $T/aar $T/r
for a in activity/activity/1.8.1 annotation/annotation-experimental/1.4.1 appcompat/appcompat/1.7.1 \
 appcompat/appcompat-resources/1.7.1 arch/core/core-runtime/2.2.0 cardview/cardview/1.0.0 \
 constraintlayout/constraintlayout/2.2.1 coordinatorlayout/coordinatorlayout/1.1.0 core/core/1.16.0 \
 customview/customview/1.2.0 databinding/viewbinding/9.5.0 drawerlayout/drawerlayout/1.1.1 \
 dynamicanimation/dynamicanimation/1.1.0 emoji2/emoji2/1.3.0 emoji2/emoji2-views-helper/1.3.0 \
 fragment/fragment/1.8.9 lifecycle/lifecycle-livedata-core/2.6.2 lifecycle/lifecycle-runtime/2.6.2 \
 lifecycle/lifecycle-viewmodel/2.6.2 lifecycle/lifecycle-viewmodel-ktx/2.6.2 \
 lifecycle/lifecycle-viewmodel-savedstate/2.6.2 loader/loader/1.0.0 savedstate/savedstate/1.2.1 \
 tracing/tracing/1.2.0 vectordrawable/vectordrawable/1.1.0 room/room-runtime/2.6.1 room/room-ktx/2.6.1 \
 sqlite/sqlite/2.4.0 sqlite/sqlite-framework/2.4.0 test/monitor/1.8.0 \
 com/google/android/material/material/1.14.0 com/google/dagger/hilt-android/2.57; do
  case $a in com/*) ;; *) a=androidx/$a;; esac
  v=${a##*/} n=${a%/*}; n=${n##*/}; f=$C$a/$n-$v.aar
  [ -f $f ] || { mkdir -p $C$a; curl -sSfo $f.part https://repo.maven.apache.org/maven2/$a/$n-$v.aar; mv $f.part $f; }
  unzip -qo $f -d $T/aar/$n; unzip -qo $T/aar/$n/classes.jar -d $T/classes
done
cd $T/aar; rm -rf */res/*-v[3-9][0-9]*
sed -n 's#.*<macro name="\([^"]*\)">\(.*\)</macro>.*#s|@macro/\1\\([<"]\\)|\2\\1|g#p' */res/values/values.xml >m.sed
find */res -name '*.xml' | xargs sed -i -f m.sed -e '/<macro /d' -e 's|"@id/|"@+id/|g' \
 -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|' \
 -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
 -e 's|<dimen name="\([^"]*\)">\([^<]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|'
P=app.rating S=
for d in *; do [ -d $d/res ] && S="$S -S $T/aar/$d/res"
 [ -s $d/R.txt ] && P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p;T;q' $d/AndroidManifest.xml); done
cd ../..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
 -S src/main/res $S -J $T/r --extra-packages $P -F $T/app.ap_
javac -nowarn -d $T/classes $(find $T/r -name R.java)
