#!/usr/bin/env bash
# Android build steps for the Maven build (called from maven-antrun-plugin).
#
#   android-build.sh sources   copy src/main/java to target/src-main, less the first-commit files
#                              that tools/left-out.txt lists (they don't compile yet)
#   android-build.sh explode   jetify the AARs of tools/jetify.txt, then
#                              unzip every AAR copied by maven-dependency-plugin
#                              (target/aar-files/{main,test}/*.aar) to target/aars/<group>.<artifact>/
#                              and put its classes.jar + libs/*.jar into target/classes
#                              (test-only AARs: target/test-classes)
#   android-build.sh aapt      compile app res + every AAR's res with Debian's aapt 1 against a stub
#                              framework apk made from the android-all jar (tools/gen-android-stub.py):
#                              target/generated-sources/r/**/R.java (app + every library package),
#                              target/R.txt, target/AndroidManifest.xml (merged with the AARs'
#                              manifests) and target/resources.ap_ (resources.arsc, compiled xml,
#                              assets)
#
# Environment (set by the pom): BUILD_DIR TOOLS_DIR SRC_DIR MANIFEST RES_DIR ASSETS_DIR AAPT ANDROID_ALL_JAR
#                               JETIFIER_CP
set -euo pipefail

: "${AAPT:=aapt}"
B="$BUILD_DIR"

unzip_to() { # archive dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# AARs listed in tools/jetify.txt (built on the old support library) are rewritten to AndroidX
# with Jetifier first (tools/Jetify.java, class path JETIFIER_CP from the pom)
jetify() {
  local list="$TOOLS_DIR/jetify.txt" src="$B/aar-files/main" out="$B/aar-files/jetified" pairs=()
  [ -f "$list" ] || return 0
  mkdir -p "$out"
  while IFS= read -r ga; do
    case "$ga" in ''|'#'*) continue;; esac
    local f="$src/${ga%%:*}.${ga#*:}.aar"
    [ -f "$f" ] || continue
    if [ ! -f "$out/$(basename "$f")" ] || [ "$f" -nt "$out/$(basename "$f")" ]; then
      pairs+=("$f" "$out/$(basename "$f")")
    fi
  done < "$list"
  if [ ${#pairs[@]} -gt 0 ]; then
    java -cp "$JETIFIER_CP" "$TOOLS_DIR/Jetify.java" "${pairs[@]}"
  fi
  for f in "$out"/*.aar; do [ -e "$f" ] && cp -p "$f" "$src/"; done
  return 0
}

explode() {
  jetify
  for kind in main test; do
    local src="$B/aar-files/$kind" out="$B/aars" classes="$B/classes"
    [ "$kind" = test ] && { out="$B/test-aars"; classes="$B/test-classes"; }
    mkdir -p "$out" "$classes"
    [ -d "$src" ] || continue
    for aar in "$src"/*.aar; do
      [ -e "$aar" ] || continue
      local name; name=$(basename "$aar" .aar)
      local d="$out/$name"
      if [ -f "$d/.exploded" ] && [ "$d/.exploded" -nt "$aar" ] && [ -f "$classes/.aar-$name" ]; then continue; fi
      rm -rf "$d"
      unzip_to "$aar" "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip_to "$j" "$classes"; fi
      done
      touch "$d/.exploded" "$classes/.aar-$name"
    done
    rm -f "$classes"/META-INF/MANIFEST.MF "$classes"/META-INF/*.SF "$classes"/META-INF/*.RSA "$classes"/META-INF/*.DSA
  done
}

# AAR directories in resource overlay order: tools/res-order.txt (each library before its
# dependencies, as Gradle orders them), then any others.
ordered_aars() {
  local seen=" "
  if [ -f "$TOOLS_DIR/res-order.txt" ]; then
    while IFS= read -r ga; do
      case "$ga" in ''|'#'*) continue;; esac
      local d="$B/aars/${ga%%:*}.${ga#*:}"
      if [ -d "$d" ]; then echo "$d"; seen="$seen$d "; fi
    done < "$TOOLS_DIR/res-order.txt"
  fi
  for d in "$B"/aars/*/; do
    d="${d%/}"
    case "$seen" in *" $d "*) ;; *) echo "$d";; esac
  done
}

aapt_package() {
  local stub="$B/android-stub.apk"
  if [ ! -f "$stub" ] || [ "$TOOLS_DIR/gen-android-stub.py" -nt "$stub" ] || [ "$ANDROID_ALL_JAR" -nt "$stub" ]; then
    python3 "$TOOLS_DIR/gen-android-stub.py" "$ANDROID_ALL_JAR" "$stub" "$AAPT"
  fi
  local args=() pkgs=() assets="$B/merged-assets"
  rm -rf "$assets" "$B/generated-sources/r"
  mkdir -p "$assets" "$B/generated-sources/r"
  [ -d "$RES_DIR" ] && args+=(-S "$RES_DIR")
  local libs=() libres=()
  mapfile -t libs < <(ordered_aars)
  for d in "${libs[@]}"; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); libres+=("$d/res"); fi
    local p
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
    # a library needs an R class when its R.txt lists symbols
    if [ -n "$p" ] && [ -s "$d/R.txt" ]; then pkgs+=("$p=$d/R.txt"); fi
  done
  # assets: first one wins, like resources -> copy in reverse order, app last
  for (( i=${#libs[@]}-1; i>=0; i-- )); do
    [ -d "${libs[$i]}/assets" ] && cp -r "${libs[$i]}/assets/." "$assets/"
  done
  [ -d "$ASSETS_DIR" ] && cp -r "$ASSETS_DIR/." "$assets/"
  # merged manifest: app + library components/meta-data (Gradle's manifest merger, simplified)
  local libman=()
  for d in "${libs[@]}"; do [ -f "$d/AndroidManifest.xml" ] && libman+=("$d/AndroidManifest.xml"); done
  python3 "$TOOLS_DIR/merge-manifest.py" "$MANIFEST" "$B/AndroidManifest.xml" "${libman[@]}"
  # aapt2-only syntax in library resources -> aapt 1 syntax
  [ ${#libres[@]} -gt 0 ] && python3 "$TOOLS_DIR/fix-aar-res.py" "${libres[@]}"
  [ -n "$(ls -A "$assets")" ] && args+=(-A "$assets")
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$B/AndroidManifest.xml" "${args[@]}" \
    -I "$stub" \
    -J "$B/generated-sources/r" \
    --output-text-symbols "$B" \
    -F "$B/resources.ap_"
  # R classes of the libraries: their own R.txt symbols, with the app's final ids
  python3 "$TOOLS_DIR/gen-lib-r.py" "$B/R.txt" "$B/generated-sources/r" "${pkgs[@]}"
}

sources() {
  local out="$B/src-main"
  rm -rf "$out"
  mkdir -p "$out"
  cp -rp "$SRC_DIR/." "$out/"
  while IFS= read -r f; do
    case "$f" in ''|'#'*) continue;; esac
    rm -f "$out/$f"
  done < "$TOOLS_DIR/left-out.txt"
}

case "${1:-}" in
  sources) sources ;;
  explode) explode ;;
  aapt) aapt_package ;;
  *) echo "usage: $0 sources|explode|aapt" >&2; exit 2 ;;
esac
