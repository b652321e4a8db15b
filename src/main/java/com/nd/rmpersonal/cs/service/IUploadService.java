/*
 * Defines the cross-process upload contract and its Binder plumbing. Stub is the service-side base
 * that UploadServiceBinder extends: it decodes each incoming transaction and calls the matching
 * method. Proxy is the client side, which encodes calls into parcels. asInterface chooses between
 * them, returning the local object when caller and service share a process. Both sides depend on
 * the same descriptor, the same transaction codes and the same argument order (user id, then
 * path).
 */
package com.nd.rmpersonal.cs.service;

public interface IUploadService extends android.os.IInterface {
    /**
     * Service-side base; the constructor registers this object under DESCRIPTOR so that
     * queryLocalInterface in asInterface finds it in-process.
     */
    public static abstract class Stub extends android.os.Binder implements IUploadService {
        private static final String DESCRIPTOR = "com.nd.rmpersonal.cs.service.IUploadService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local Stub and no parceling happens. Otherwise it wraps the binder in a Proxy that
         * marshals every call.
         */
        public static IUploadService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && (iin instanceof IUploadService)) {
                return ((IUploadService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each call case checks the interface token first, so a parcel written for another
            // descriptor throws instead of being misread. Unknown codes go to Binder's default
            // handling.
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_isServiceAlive: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isServiceAlive();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 for true and 0 for false; the proxy decodes
                    // it by comparing with 0.
                    reply.writeInt((result) ? (1) : (0));
                    return true;
                }
                case TRANSACTION_uploadAvatar: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Arguments are read in the order Proxy.uploadAvatar wrote them: user id, then
                    // path.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.uploadAvatar(_arg0, _arg1);
                    // The empty no-exception header is what lets the proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadImage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.uploadImage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadAudio: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.uploadAudio(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards each method to the remote binder as a
         * transaction.
         */
        private static class Proxy implements IUploadService {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isServiceAlive() throws android.os.RemoteException {
                // Parcels come from the framework pool and are handed back in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call; the calling thread waits for the
                    // service's reply.
                    remote.transact(Stub.TRANSACTION_isServiceAlive, _data, _reply, 0);
                    // Rethrows any exception the service side wrote into the reply, before the
                    // result int is read.
                    _reply.readException();
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void uploadAvatar(String userId, String avatorPath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here must match the read order in the
                    // TRANSACTION_uploadAvatar case.
                    _data.writeString(userId);
                    _data.writeString(avatorPath);
                    remote.transact(Stub.TRANSACTION_uploadAvatar, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadImage(String userId, String imagePath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(imagePath);
                    remote.transact(Stub.TRANSACTION_uploadImage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadAudio(String userId, String audioPath) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(audioPath);
                    remote.transact(Stub.TRANSACTION_uploadAudio, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION. Stub and Proxy must agree on them, so
         * renumbering one side misroutes every call.
         */
        static final int TRANSACTION_isServiceAlive = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_uploadAvatar = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_uploadImage = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_uploadAudio = FIRST_CALL_TRANSACTION + 3;
    }

    public boolean isServiceAlive() throws android.os.RemoteException;

    public void uploadAvatar(String userId, String avatorPath) throws android.os.RemoteException;

    public void uploadImage(String userId, String imagePath) throws android.os.RemoteException;

    public void uploadAudio(String userId, String audioPath) throws android.os.RemoteException;
}
