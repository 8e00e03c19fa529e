#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder,
# after maven-dependency-plugin has copied every AAR of the dependency tree to target/aar/.
set -eu
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
AAR=target/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/generated-sources/r

res=""   # "-S <dir>" for each AAR that has resources
pkgs=""  # ":"-separated AAR packages, each gets its own R class
aar_assets=""  # "-A <dir>" for each AAR that has assets
for aar in "$AAR"/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # AAR classes onto the class path: into target/classes, which javac and surefire already use
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
  done
  if [ -d "$dir/res" ]; then
    res="$res -S $dir/res"
    # aapt 10 (aapt1) cannot read three things that newer AARs contain; rewrite them:
    #   <id name="x"/>                      -> <item type="id" name="x"/> (lifecycle 2.3, savedstate 1.1)
    #   <attr format="f" name="android:x"/> -> <attr name="android:x"/>    (constraintlayout 2.0)
    #   "@id/x" used before its "@+id/x"    -> "@+id/x"                    (material 1.4 layouts)
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id \([^>]*[^/]\)/>#<item type="id" \1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  # AAR assets go into the apk too (materialdatetimepicker loads fonts/Roboto-Medium.ttf from them)
  if [ -d "$dir/assets" ]; then aar_assets="$aar_assets -A $dir/assets"; fi
  pkg=$(sed -n 's/.*\(^\|[[:space:]]\)package="\([^"]*\)".*/\2/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs="$pkgs:$pkg"; fi
done

# Old support library AARs (target/support-aar, run-time classes of material-calendarview 1.4.3 and
# materialdatetimepicker 3.6.4): their res duplicate androidx's, which aapt rejects ("Attribute
# fontProviderFetchStrategy already defined"), so only their classes go onto the class path. Every
# R field their code reads also exists in androidx's res: their R classes are generated from the
# same merged res, under their own package names.
EXTRA_R_PACKAGES="android.support.compat:android.support.v7.recyclerview"
for aar in target/support-aar/*.aar; do
  if [ -f "$aar" ]; then unzip -p "$aar" classes.jar > target/support-classes.jar && unzip -qo target/support-classes.jar -d target/classes; fi
done
pkgs="$pkgs:$EXTRA_R_PACKAGES"

assets=""
[ -d src/main/assets ] && assets="-A src/main/assets"
assets="$assets$aar_assets"

# The app's res comes first and wins; AAR res dirs are overlays (--auto-add-overlay).
# -m -J: R.java for the app package and (--extra-packages) for every AAR package.
# -F: the resources apk (+ assets) Robolectric loads (test_config.properties: android_resource_apk).
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets \
  -I "$FRAMEWORK" \
  ${pkgs:+--extra-packages "${pkgs#:}"} \
  -J target/generated-sources/r \
  -F target/resources.ap_
# The app's own Manifest class (com.norvino.xcbteacher.Manifest, the Getui permission name) is in the
# sources: drop the one aapt writes for the declared permission.
rm -f target/generated-sources/r/com/norvino/xcbteacher/Manifest.java
