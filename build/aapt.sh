#!/usr/bin/env bash
# Resources for a Maven-built Android app, with Debian's aapt v1:
#  1) extract each AAR that maven-dependency-plugin copied (target/aar-files/*.aar) into target/aar/<name>/,
#     rewriting aapt2-only syntax in that extracted copy (the AARs themselves are untouched)
#  2) pre-declare every library id, and supply a stub "android" package for framework attrs newer than API 29
#  3) aapt package: R.java for the app and every library package, and resources.ap_ for Robolectric
# Args: <basedir> <aar files dir> <aar dir> <test aar files dir> <test aar dir> <gen dir> <out dir>
#       [<extra res dir>=<package> ...]
# Env:  ANDROID_ALL_JAR (to look up ids of framework attrs newer than API 29), AAPT_FRAMEWORK_RES
set -euo pipefail
BASEDIR=$1; AARFILES=$2; AARDIR=$3; TAARFILES=$4; TAARDIR=$5; GEN=$6; OUT=$7; shift 7
FRAMEWORK=${AAPT_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

normalize() {  # $1 = extracted AAR dir
  [ -d "$1/res" ] || return 0
  [ -z "${AAPT_RAW:-}" ] || return 0   # AAPT_RAW=1: no fixups at all (to test which versions aapt v1 takes as they are)
  # <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>;
  # <attr name="android:x" format="..."/> inside declare-styleable: aapt v1 refuses to re-declare a framework attr;
  # <dimen>30%</dimen>: aapt v1 wants a fraction as <item type="dimen" format="fraction">
  find "$1/res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -E -i \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%p?)</dimen>#<item type="dimen" name="\1" format="fraction">\2</item>#g'
  # <macro name="m">body</macro> (aapt2 only; material >= 1.7): inline every @macro/m, drop the definitions
  if grep -rqs '<macro ' "$1/res"; then
    perl -e '
      my $dir = shift; my %m;
      my @files = split /\n/, `find "$dir/res" -name "*.xml" -type f`;
      for my $f (@files) { open my $h, "<", $f or die; local $/; my $t = <$h>;
        while ($t =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $m{$1} = $2; } }
      for (1..10) { for my $k (keys %m) { $m{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge; } }
      for my $f (@files) { open my $h, "<", $f or die; local $/; my $t = <$h>; close $h; my $o = $t;
        $t =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;
        $t =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge;
        if ($t ne $o) { open my $w, ">", $f or die; print $w $t; close $w; } }' "$1"
  fi
}
extract() {  # $1 = dir of *.aar, $2 = dir to extract each into <name>/, $3 = dir of AARs to skip
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ -n "${3:-}" ] && [ -e "$3/$(basename "$aar")" ] && continue
    local d="$2/$(basename "$aar" .aar)"
    if [ ! -f "$d/.stamp" ] || [ "$aar" -nt "$d/.stamp" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && jar xf "$aar")
      normalize "$d"
      touch "$d/.stamp"
    fi
  done
}
# copy-dependencies never deletes: after a version change the old AAR would still be here and its res merged too
dups=$(ls "$AARFILES" "$TAARFILES" 2>/dev/null | grep '\.aar$' | sort -u | sed -E 's/-[0-9][0-9A-Za-z.+-]*\.aar$//' | uniq -d)
[ -z "$dups" ] || { echo "stale AARs in target/ (two versions of: $dups): run mvn clean" >&2; exit 1; }
extract "$AARFILES" "$AARDIR"
extract "$TAARFILES" "$TAARDIR" "$AARFILES"   # test-only AARs (androidx.test:monitor, ...): classes only

AP="$OUT/resources.ap_"
# up to date? (keeps R.java timestamps, so the compiler does not rebuild everything on a rerun)
# STUB_PORT: the loopback port of the stand-in server (stubs/server) that the URL strings name
PORT=${STUB_PORT:-39517}
FORKS=${STUB_FORKS:-1}   # test JVMs side by side: run N (1..FORKS) gets port PORT+N, the app's start (run 0) PORT
if [ -f "$AP" ] && [ -d "$GEN" ] && [ "$(cat "$OUT/stub.port" 2>/dev/null)" = "$PORT $FORKS" ] && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" \
      $(ls -d "$BASEDIR/src/main/assets" 2>/dev/null) "$AARDIR" "${@%%=*}" "$0" -newer "$AP" -print -quit 2>/dev/null)" ]; then
  echo "aapt: $AP is up to date"; exit 0
fi
mkdir -p "$OUT"

args=(-S "$BASEDIR/src/main/res")        # app res first: it wins over the libraries
res_with_port() {  # $1 = a copy of src/main/res to make, whose URL strings name port $2
  rm -rf "$1"; cp -r "$BASEDIR/src/main/res" "$1"
  grep -rl '127\.0\.0\.1:39517' "$1" | xargs -r sed -i "s/127\.0\.0\.1:39517/127.0.0.1:$2/g"
}
if [ "$PORT" != 39517 ]; then            # the URL strings with this build's port, in a copy of res
  res_with_port "$OUT/res-port" "$PORT"
  args=(-S "$OUT/res-port")
fi
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")   # fonts the app loads
pkgs=()
for extra in "$@"; do                    # non-AAR res dirs, e.g. the data-binding stand-in
  args+=(-S "${extra%%=*}"); pkgs+=("${extra#*=}")
done
for d in "$AARDIR"/*/; do
  d=${d%/}
  [ -f "$d/.stamp" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # the old support library (under the swipe library) brings classes only: its attrs clash with androidx core's
  case "$d" in */com.android.support.*) continue ;; esac
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
# the R classes of these packages are checked in (src/main/java/androidx/lifecycle/...): aapt must not write them
KEEP_R="androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate"
# the library modules of this app read their own R (com.lanvadex.*.R), made from the one res folder
pkgs+=(com.lanvadex.help com.lanvadex.paystub com.lanvadex.widgets)
extra_packages=$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$APP_PKG" | grep -vxF -f <(tr ' ' '\n' <<<"$KEEP_R") | sort -u | paste -sd: -)

# aapt v1 resolves @id/x only if x was declared before (aapt2 does not care): pre-declare every id that
# the libraries' R.txt lists (material's layouts forward-reference ids)
rm -rf "$OUT/ids-res"; mkdir -p "$OUT/ids-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  cat "$AARDIR"/*/R.txt 2>/dev/null | awk '$2=="id"{print "  <item type=\"id\" name=\""$3"\"/>"}' | sort -u
  echo '</resources>'; } > "$OUT/ids-res/values/aar_ids.xml"
[ -n "${AAPT_RAW:-}" ] || args+=(-S "$OUT/ids-res")

# framework resources that the res use but API-29 framework-res lacks (android:lStar, @android:color/system_*,
# API 31): give aapt a second -I, a stub "android" package that holds just those, at their real ids (read from
# android-all's android.R$<type> classes). Only aapt sees the stub; at run time Robolectric has the real SDK 35 ones.
includes=(-I "$FRAMEWORK")
STUB="$OUT/fw-stub"; rm -rf "$STUB"; mkdir -p "$STUB/res/values"
aapt dump resources "$FRAMEWORK" 2>/dev/null | sed -nE 's#.*spec resource 0x01[0-9a-f]{6} android:([a-z]+)/([A-Za-z0-9_.]+).*#\1 \2#p' \
  | sort -u > "$STUB/fw.txt"
{ grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' "$BASEDIR/src/main/res" "$AARDIR"/*/res "${@%%=*}" 2>/dev/null \
    | sed -E 's#^@android:([a-z]+)/#\1 #'
  grep -rhoE '\?android:(attr/)?[A-Za-z0-9_]+|android:[A-Za-z0-9_]+' "$BASEDIR/src/main/res" "$AARDIR"/*/res "${@%%=*}" 2>/dev/null \
    | sed -E 's#^\??android:(attr/)?#attr #'
} | sort -u | comm -23 - "$STUB/fw.txt" > "$STUB/missing.txt"
if [ -s "$STUB/missing.txt" ] && [ -z "${AAPT_RAW:-}" ]; then
  [ -f "${ANDROID_ALL_JAR:-}" ] || { echo "set ANDROID_ALL_JAR: not in API 29: $(cat "$STUB/missing.txt" | tr '\n' ' ')" >&2; exit 1; }
  for type in $(cut -d' ' -f1 "$STUB/missing.txt" | sort -u); do
    (cd "$STUB" && jar xf "$ANDROID_ALL_JAR" "android/R\$$type.class" && [ -f "android/R\$$type.class" ] \
        && javap -constants -cp . "android.R\$$type") \
      | sed -nE "s/.* int ([A-Za-z0-9_]+) = ([0-9]+);/$type \1 \2/p" || true
  done | sort -u > "$STUB/r35.txt"
  # keep only names android-all really has (drops false hits such as "android:style/Theme" read as attr "Theme")
  awk 'NR==FNR{m[$1" "$2]=1; next} ($1" "$2) in m' "$STUB/missing.txt" "$STUB/r35.txt" > "$STUB/stub.txt"
fi
if [ -s "$STUB/stub.txt" ]; then
  { echo '<resources>'
    while read -r type name id; do
      case $type in
        attr)  printf '  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' "$name" ;;
        color) printf '  <color name="%s">#ff000000</color>\n' "$name" ;;
        dimen) printf '  <dimen name="%s">0dp</dimen>\n' "$name" ;;
        style) printf '  <style name="%s"/>\n' "$name" ;;
        *)     printf '  <item type="%s" name="%s">0</item>\n' "$type" "$name" ;;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
    done < "$STUB/stub.txt"
    echo '</resources>'; } > "$STUB/res/values/stub.xml"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$STUB/AndroidManifest.xml"
  echo "aapt: stub framework resources: $(awk '{printf "%s/%s ", $1, $2}' "$STUB/stub.txt")"
  aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -F "$STUB/fw-stub.apk" 2>&1 | grep -v '^ResourceType W' || true
  includes+=(-I "$STUB/fw-stub.apk")
fi

# aapt writes into a fresh folder; an R.java replaces the old one only when it changed, so a change of strings
# alone (the port) does not make javac rebuild the app
NEW="$OUT/r-new"; rm -rf "$NEW"; mkdir -p "$NEW" "$GEN"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${includes[@]}" \
  "${args[@]}" \
  --extra-packages "$extra_packages" \
  -J "$NEW" \
  -F "$AP"
set +x
# aapt v1 writes long javadoc into every R.java (~2.7 MB each, 40+ of them): strip it (111 MB -> 25 MB of source)
find "$NEW" -name R.java -print0 | xargs -0 perl -0777 -pi -e 's{[ \t]*/\*\*.*?\*/\n}{}gs'
(cd "$NEW" && find . -name R.java) | while read -r r; do
  if ! cmp -s "$NEW/$r" "$GEN/$r"; then mkdir -p "$(dirname "$GEN/$r")"; cp "$NEW/$r" "$GEN/$r"; fi
done
(cd "$GEN" && find . -name R.java) | while read -r r; do [ -f "$NEW/$r" ] || rm -f "$GEN/$r"; done
# the run dirs: the working directory of each run under Robolectric (run0 the app's start, runN test fork N), each
# with the resources whose URL strings name its port (test_config.properties names them relatively) and stubs/
for n in $(seq 0 "$FORKS"); do
  run="$OUT/../run$n"; mkdir -p "$run"; ln -sfn "$BASEDIR/stubs" "$run/stubs"
  if [ "$n" = 0 ]; then cp "$AP" "$run/resources.ap_"; continue; fi
  res_with_port "$OUT/res-run" $((PORT + n))
  aapt package -f --auto-add-overlay -M "$BASEDIR/src/main/AndroidManifest.xml" "${includes[@]}" \
    -S "$OUT/res-run" "${args[@]:2}" --extra-packages "$extra_packages" -F "$run/resources.ap_" \
    > "$OUT/aapt-run.log" 2>&1 || { cat "$OUT/aapt-run.log" >&2; exit 1; }
done
echo "$PORT $FORKS" > "$OUT/stub.port"
