#!/bin/bash
# Stand-in certificate setup: a self-signed cert for the stand-in server's four host names, a trust
# store holding it, and a hosts file mapping the names to 127.0.0.1 (-Djdk.net.hosts.file).
set -euo pipefail
OUT=$1
NAMES="www.server.example api.service.example api.appbackend.example hanyu.baidu.com"
mkdir -p "$OUT"
cd "$OUT"
if [ ! -f truststore.p12 ]; then
  SAN=$(printf 'DNS:%s,' $NAMES)
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -keyout key.pem -out cert.pem \
    -subj "/CN=www.server.example" -addext "subjectAltName=${SAN%,}" 2>/dev/null
  keytool -importcert -noprompt -alias server -file cert.pem \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null
fi
{ echo "127.0.0.1 localhost"; for n in $NAMES; do echo "127.0.0.1 $n"; done; } > hosts
