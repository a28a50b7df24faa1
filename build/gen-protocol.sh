#!/bin/sh
# Regenerates the protocol classes of com.braredex.chat.socket.Protocol from their schemas in
# src/main/java/com/braredex/chat/socket/Protocol/proto/*.proto with protoc 2.5.0 (the version
# protobuf-java 2.5.0 needs). The generated Java is committed; the build does not run this.
#
#   build/gen-protocol.sh [NAME.proto ...]     (default: every schema)
#
# protoc 2.5.0 is served only as a linux-x86_64 binary. It is fetched with Maven into
# target/protoc; on another machine it runs under qemu-user (Debian: qemu-user plus
# libc6-amd64-cross and libstdc++6-amd64-cross). PROTOC=/path/to/protoc-2.5.0 skips both.
set -e
cd "$(dirname "$0")/.."
PROTO_DIR=src/main/java/com/braredex/chat/socket/Protocol/proto

if [ -z "$PROTOC" ]; then
    PROTOC=target/protoc/protoc-2.5.0-linux-x86_64.exe
    if [ ! -f "$PROTOC" ]; then
        mvn -B -q dependency:copy -Dartifact=com.google.protobuf:protoc:2.5.0:exe:linux-x86_64 \
            -DoutputDirectory=target/protoc
    fi
    chmod +x "$PROTOC"
    if [ "$(uname -m)" != "x86_64" ]; then
        PROTOC="qemu-x86_64 -L /usr/x86_64-linux-gnu $PROTOC"
    fi
fi

$PROTOC --version | grep -q "2.5.0" || { echo "protoc 2.5.0 is needed" >&2; exit 1; }

if [ $# -eq 0 ]; then
    set -- $(cd "$PROTO_DIR" && ls *.proto)
fi
for f in "$@"; do
    $PROTOC --proto_path="$PROTO_DIR" --java_out=src/main/java "$PROTO_DIR/$(basename "$f")"
done
