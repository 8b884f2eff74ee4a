#!/usr/bin/env bash
# Builds and runs the replacement backend on 127.0.0.1:80 (http) and :443 (https). Needs root.
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/../.." && pwd)"
cd "$ROOT"
OUT=target/backend
mkdir -p "$OUT/classes"
javac -encoding UTF-8 -d "$OUT/classes" stubs/backend/src/jdbackend/*.java
if [ ! -f "$OUT/keystore.jks" ]; then
    SAN="dns:api.example,dns:api.app.example,dns:api.service.example,dns:api.shop.example,dns:api.shortvideo.example"
    SAN="$SAN,dns:api.videoapp.example,dns:api.video-host.example,dns:www.policy-host.example,dns:www.share.example"
    SAN="$SAN,dns:localhost,ip:127.0.0.1"
    rm -f "$OUT/truststore.jks" "$OUT/backend.cer"
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=api.example" \
        -ext "SAN=$SAN" -keystore "$OUT/keystore.jks" -storetype JKS -storepass changeit -keypass changeit
    keytool -exportcert -rfc -alias backend -keystore "$OUT/keystore.jks" -storepass changeit -file "$OUT/backend.cer"
    keytool -importcert -noprompt -alias backend -file "$OUT/backend.cer" -keystore "$OUT/truststore.jks" \
        -storetype JKS -storepass changeit
fi
exec java -cp "$OUT/classes" jdbackend.Main "$ROOT/stubs/backend" "$ROOT/target/backend"
