#!/usr/bin/env bash
# Wrapper for the stand-in server (stubs/server/server.py): makes, when missing or stale, its self-signed certificate,
# the trust store target/stubs/truststore.p12 (password changeit) and the hosts file target/stubs/hosts that
# the test JVM reads (see pom.xml), starts the server on 127.0.0.1:443 and :80, waits until it answers,
# runs the given command, stops the server and exits with the command's code.
# A stand-in that already answers with this certificate is reused (and left running).
# Usage: bash stubs/with-server.sh <command...>     e.g. bash stubs/with-server.sh mvn -B test
set -u
[ $# -gt 0 ] || { echo "usage: $0 <command...>" >&2; exit 2; }
root=$(cd "$(dirname "$0")/.." && pwd)
dir=$root/target/stubs
srv=$root/stubs/server/server.py
fail() { echo "with-server.sh: $*" >&2; exit 1; }

mkdir -p "$dir" || fail "cannot create $dir"
https=$(python3 "$srv" --hosts https) && http=$(python3 "$srv" --hosts http) || fail "python3 cannot run $srv"
# Every host of both ports, plus this machine's own names (the JVM resolves nothing else).
echo "127.0.0.1 $https $http localhost $(uname -n)" > "$dir/hosts"
san="DNS:${https// /,DNS:}"
# A missing certificate, or one made for another host list, is made anew.
if [ "$(openssl x509 -in "$dir/cert.pem" -noout -ext subjectAltName 2>/dev/null | tail -n +2 | tr -d ' ')" != "$san" ] \
   || [ ! -s "$dir/key.pem" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=vtu-stub" -addext "subjectAltName=$san" \
    -addext "extendedKeyUsage=serverAuth" -addext "keyUsage=critical,digitalSignature,keyEncipherment,keyCertSign" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>"$dir/openssl.log" || { cat "$dir/openssl.log" >&2; fail "openssl failed"; }
  rm -f "$dir/truststore.p12"
fi
if [ ! -s "$dir/truststore.p12" ]; then
  keytool -importcert -noprompt -alias vtu-stub -file "$dir/cert.pem" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit >"$dir/keytool.log" 2>&1 || { cat "$dir/keytool.log" >&2; fail "keytool failed"; }
fi

python3 "$srv" --check
case $? in
  0) echo "with-server.sh: a stand-in server already answers on 127.0.0.1:80 and :443; using it" >&2
     "$@"; exit $? ;;
  1) ;;
  *) fail "127.0.0.1:80 or :443 is held by another server (see above); stop it first" ;;
esac

log=$dir/server.log
python3 "$srv" >"$log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
trap 'exit 130' INT TERM
for _ in $(seq 1 100); do
  python3 "$srv" --check 2>/dev/null && break
  kill -0 $pid 2>/dev/null || { cat "$log" >&2; fail "the server stopped (log: $log)"; }
  sleep 0.2
done
python3 "$srv" --check || { cat "$log" >&2; fail "the server did not answer within 20 s (log: $log)"; }
echo "with-server.sh: stand-in server pid $pid up (log $log, state ${STUB_STATE:-$dir/state})" >&2
"$@"
rc=$?
exit $rc
