#!/usr/bin/env bash
# Construction Android sans SDK, appelée par Maven (generate-sources) :
# déballe les AAR copiés dans target/aar, met leurs classes sur le class path,
# fait R avec aapt et écrit la configuration que Robolectric lit.
set -euo pipefail
racine=$(cd "$(dirname "$0")/../.." && pwd)
cible=$racine/target
rm -rf "$cible/aar/x"
mkdir -p "$cible/aar/x" "$cible/classes" "$cible/test-classes/com/android/tools" "$cible/generated-sources/r"
ressources=()
paquets=()
# target/aar/test contient tous les AAR, target/aar/main ceux du code de l'application
for aar in "$cible"/aar/test/*.aar; do
    nom=$(basename "$aar" .aar)
    dossier=$cible/aar/x/$nom
    mkdir -p "$dossier"
    (cd "$dossier" && jar xf "$aar")
    classes=$cible/test-classes
    if [ -f "$cible/aar/main/$nom.aar" ]; then
        classes=$cible/classes
        if [ -d "$dossier/res" ]; then
            ressources+=(-S "$dossier/res")
            paquets+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dossier/AndroidManifest.xml")")
        fi
    fi
    if [ -f "$dossier/classes.jar" ]; then
        (cd "$classes" && jar xf "$dossier/classes.jar")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$racine/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$racine/src/main/res" "${ressources[@]}" \
    --extra-packages "$(IFS=:; echo "${paquets[*]}")" \
    -J "$cible/generated-sources/r" -F "$cible/resources.ap_"
cat > "$cible/test-classes/com/android/tools/test_config.properties" <<FIN
android_merged_manifest=$racine/src/main/AndroidManifest.xml
android_resource_apk=$cible/resources.ap_
android_custom_package=com.drabeto.pointsdecrochet
FIN
