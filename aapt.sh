#!/bin/sh
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/.
# 1. unzips each AAR and puts its classes.jar contents into target/classes (Maven puts no AAR on a class path);
# 2. rewrites the few aapt2-only constructs in the AARs' res so Debian's aapt (v1) accepts them;
# 3. runs aapt: R.java for com.elbenor.keyboard and for every library package whose classes use R,
#    plus target/app.ap_ (resources.arsc + compiled XML) that Robolectric loads.
set -e
AAR=target/aar GEN=target/generated-sources/r
rm -rf $GEN && mkdir -p $GEN target/classes
S= P=
for a in $AAR/*.aar; do
  d=${a%.aar} && rm -rf $d && unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -n "$(ls $d/res 2>/dev/null)" ] && S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  unzip -p $d/classes.jar | grep -aq "$(echo $pkg | tr . /)/R\\$" && P="$P:$pkg"
done
# <id name=x/> (lifecycle, savedstate) -> <item type="id">; android: attrs re-declared with a format in a
# styleable (constraintlayout) -> plain references; @id/x used before its @+id/x (material layouts) -> @+id/x
find $AAR -path '*/res/values*' -name '*.xml' | xargs -r sed -i \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
find $AAR -path '*/res/*' -not -path '*/res/values*' -name '*.xml' | xargs -r sed -i 's/"@id\//"@+id\//g'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J $GEN -F target/app.ap_
