# Run by aar/pom.xml from aar/: AAR classes.jar -> target/classes; aapt -> R.java (target/gen), resource apk, test_config
set -e; T=$PWD/target; A=$PWD/../src/main; F=/usr/share/android-framework-res/framework-res.apk; S=; P=
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' $1/AndroidManifest.xml; }
rm -rf $T/gen; mkdir -p $T/classes/com/android/tools $T/gen
for f in $T/aar/*.aar; do d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' \
    -e 's/<id \(name="[^"]*"\) *\/>/<item type="id" \1\/>/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  [ -s $d/R.txt ] && P="$P $(pkg $d)"
done
aapt package -f -m --auto-add-overlay -M $A/AndroidManifest.xml -S $A/res $S -A $A/assets -I $F -J $T/gen -F $T/app.ap_
AP=$(pkg $A); R=$T/gen/$(echo $AP | tr . /)/R.java
sed -i 's/public static final class/public static class/' $R   # library R classes below extend the app's R
for p in $P; do D=$T/gen/$(echo $p | tr . /); mkdir -p $D
  { echo "package $p; public final class R {"; sed -n "s/.*public static class \([a-z]*\) .*/public static class \1 extends $AP.R.\1 {}/p" $R; echo "}"; } > $D/R.java
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n' \
  $A/AndroidManifest.xml $T/app.ap_ $A/assets $AP > $T/classes/com/android/tools/test_config.properties
